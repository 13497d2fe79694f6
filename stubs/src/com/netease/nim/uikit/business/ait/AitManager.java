// Stand-in for NIM UIKit's AitManager (UIKit source module, not served): the @-member helper of the input box; the app
// only declares a field of this type, so it holds nothing.
package com.netease.nim.uikit.business.ait;

public class AitManager {
}
