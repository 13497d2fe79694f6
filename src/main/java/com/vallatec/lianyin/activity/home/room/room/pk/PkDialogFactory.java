/*
 * Creates and shows the PK dialogs by type constant, and keeps the ones started through
 * startPkDialog in a shared static list. startPkDialog checks that list first: a request for a
 * type that is already showing returns the existing dialog, and open-gift requests close other
 * dialogs so only one gift screen is up. startNormolPkDialog bypasses the list, and canclePkDialog
 * dismisses every listed dialog and empties the list.
 */
package com.vallatec.lianyin.activity.home.room.room.pk;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.concurrent.CopyOnWriteArrayList;

public class PkDialogFactory {
    /**
     * These type codes pick the dialog class and also become each dialog's type. An unknown code
     * creates nothing, and the start methods return null for it.
     */
    public static final int PK_MAIN = 2;//pk主面板
    public static final int PK_JOIN = 4;//pk参与方pk面板
    public static final int PK_OPEN_GIFT = 8;//pk参与方开礼物界面
    public static final int PK_RESULT= 16;//pk结果
    public static final int PK_RULE = 32;//pk规则
    public static final int PK_COM_CLOSE = 64;//pk弃权
    public static final int PK_COM_JOIN = 128;//pk加入

    /**
     * Copy-on-write list, so the loops below can remove or clear entries while iterating over a
     * snapshot. Entries stay strongly referenced until they are removed or the list is cleared.
     */
    public static CopyOnWriteArrayList<PkBaseDialog> pkBaseDialogs=new CopyOnWriteArrayList<>();
    /**
     * 启动弹框
     */
    public static PkBaseDialog startPkDialog(Context ctx,int dialog_type,Object... args){
        PkBaseDialog dialog=null;
        boolean isPKOpenGift=false;
        boolean isAgainGift=false;
        try {
            //以最后一个匹配的弹框为准
            for (PkBaseDialog pk:pkBaseDialogs) {
                if(pk!=null&&pk.isShowing()){
                    if(dialog_type==PK_OPEN_GIFT&&dialog_type==pk.getType()){
                        isAgainGift=true;
                        isPKOpenGift=false;
                        dialog=pk;
                    }else if(dialog_type==PK_OPEN_GIFT){
                        isPKOpenGift=true;
                        isAgainGift=false;
                    }
                }

            }
            // Everything showing is closed, and the whole list, including hidden entries, is
            // forgotten before a new gift dialog is made.
            if(isPKOpenGift){//只可以同时存在一个礼物界面
                for (PkBaseDialog pk:pkBaseDialogs) {
                    if(pk!=null&&pk.isShowing()) {
                        pk.dismiss();
                    }
                }
                pkBaseDialogs.clear();

            }
            // The existing gift dialog is reused. Other showing dialogs are closed and dropped,
            // and no new dialog is created.
            if (isAgainGift){
                for (PkBaseDialog pk:pkBaseDialogs) {
                    if(pk!=null&&pk.isShowing()&&dialog_type!=pk.getType()) {
                        pk.dismiss();
                        pkBaseDialogs.remove(pk);
                    }
                }
                return dialog;
            }
            // For any other type, an already showing dialog of the same type is returned instead
            // of opening a second one.
            for (PkBaseDialog pk:pkBaseDialogs) {
                if (!isAgainGift) {
                    if (pk != null && pk.isShowing() && dialog_type == pk.getType()) {
                        return pk;
                    }
                }
            }

            WeakReference<Context> wf=new WeakReference<Context>(ctx);

            Context context=wf.get();
            switch(dialog_type){
                case PK_COM_JOIN:
                    dialog=new PkComJoinDialog(context, args);
                    break;
                case PK_COM_CLOSE:
                    dialog=new PkComCloseDialog(context,args);
                    break;
                case PK_MAIN:
                    dialog=new PkMainDialog(context,args);
                    break;
                case PK_JOIN:
                    dialog=new PkJoinDialog(context, args);
                    break;
                case PK_OPEN_GIFT:
                    dialog=new PkOpenGiftDialog(context, args);
                    break;
                case PK_RESULT:
                    dialog=new PkResultDialog(context,args);
                    break;
                case PK_RULE:
                    dialog=new PkRuleDialog(context,args);
                    break;
                default:
                    break;

            }
            if (dialog!=null) {
                dialog.show();
                // The type is set after show(), so the subclass's onCreate sees type 0.
                dialog.setType(dialog_type);
                WeakReference<PkBaseDialog> dialog_wf=new WeakReference<PkBaseDialog>(dialog);
                // Only dialogs that reached this point are tracked. If show() throws, the
                // exception is logged and the dialog is still returned without being tracked.
                pkBaseDialogs.add(dialog_wf.get());
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return  dialog;

    }
    /**
     * 启动弹框
     */
    public static PkBaseDialog startNormolPkDialog(Context ctx,int dialog_type,Object... args){
        // Same creation as startPkDialog but without reuse checks or tracking, so canclePkDialog
        // never closes dialogs started here.
        PkBaseDialog dialog=null;
        try {

            WeakReference<Context> wf=new WeakReference<Context>(ctx);
            Context context=wf.get();
            switch(dialog_type){
                case PK_COM_JOIN:
                    dialog=new PkComJoinDialog(context, args);
                    break;
                case PK_COM_CLOSE:
                    dialog=new PkComCloseDialog(context,args);
                    break;
                case PK_MAIN:
                    dialog=new PkMainDialog(context,args);
                    break;
                case PK_JOIN:
                    dialog=new PkJoinDialog(context, args);
                    break;
                case PK_OPEN_GIFT:
                    dialog=new PkOpenGiftDialog(context, args);
                    break;
                case PK_RESULT:
                    dialog=new PkResultDialog(context,args);
                    break;
                case PK_RULE:
                    dialog=new PkRuleDialog(context,args);
                    break;
                default:
                    break;

            }
            if (dialog!=null) {
                dialog.show();
                dialog.setType(dialog_type);

            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return  dialog;

    }
    /**
     * Dismisses every tracked dialog, shown or not, which also unregisters each from PkObserver,
     * and then empties the list.
     */
    public static void canclePkDialog(){
        for (PkBaseDialog pk:pkBaseDialogs) {
            if(pk!=null) pk.dismiss();
        }
        pkBaseDialogs.clear();

    }
}
