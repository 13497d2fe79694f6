// Stand-in for NIM UIKit's SessionCustomization (UIKit source module, not served): what a session screen adds to the
// input panel; only the action list is used here.
package com.netease.nim.uikit.api.model.session;

import com.netease.nim.uikit.business.session.actions.BaseAction;

import java.io.Serializable;
import java.util.ArrayList;

public class SessionCustomization implements Serializable {
    // 加号展开后的按钮
    public ArrayList<BaseAction> actions;
}
