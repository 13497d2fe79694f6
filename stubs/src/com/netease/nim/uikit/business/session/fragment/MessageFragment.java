// Stand-in for NIM UIKit's MessageFragment (UIKit source module, not served): the session message-list fragment. The
// app only creates one and never shows it, so it has no view.
package com.netease.nim.uikit.business.session.fragment;

import androidx.fragment.app.Fragment;

public class MessageFragment extends Fragment {
}
