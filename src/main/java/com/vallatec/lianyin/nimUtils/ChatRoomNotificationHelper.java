/*
 * Turns a chat room notification attachment into a NameMsgBean that holds a display name, an
 * action text, the related account ids and a follow flag, or returns null for types it does not
 * render. getNotificationText joins the target nicknames and the target ids with commas through
 * the two private helpers. It then looks up the operator in the UI kit user info provider and
 * chooses the bean by notification type. Only member-in, manager-add, room-muted and room-demuted
 * produce a bean, and every other type returns null.
 */
package com.vallatec.lianyin.nimUtils;

import com.vallatec.kwan.utils.EmptyUtils;
import com.vallatec.lianyin.bean.NameMsgBean;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

//获取房间的通知信息
public class ChatRoomNotificationHelper {
    public static NameMsgBean getNotificationText(ChatRoomNotificationAttachment attachment) {
        String text = "";
        if (null == attachment) {
            return null;
        }
        // targetNicks holds the comma-joined target nicknames and targetIds the comma-joined
        // target ids. Both are used for the member-in and manager-add lines.
        String targetNicks = getTargetNicks(attachment);
        String targetIds = getIds(attachment);
        boolean is_follow = false;
        int size = targetNicks.length();
        UserInfo userInfo = NimUIKit.getUserInfoProvider().getUserInfo(attachment.getOperator());
        // When the provider has no info for the operator, a fetch from the user service is
        // started; its result is not read within this call, so the cases below fall back to the
        // operator account.
        if (EmptyUtils.isEmpty(userInfo)) {
            String account = attachment.getOperator();
            List<String> accounts = new ArrayList<>();
            accounts.add(account);
            NIMClient.getService(UserService.class).fetchUserInfo(accounts).setCallback(new RequestCallbackWrapper<List<NimUserInfo>>() {
                @Override
                public void onResult(int i, List<NimUserInfo> list, Throwable throwable) {

                }
            });
        }
        switch (attachment.getType()) {
            // Member-in is the only case that sets is_follow to true. For example, targets A and B
            // with nicks Ann and Bob give the name "Ann,Bob" and the ids "A,B".
            case ChatRoomMemberIn:
                is_follow = true;
                text = "来了";
                return new NameMsgBean(targetNicks, text, targetIds, is_follow);
            // Cases that break fall through to the null returned at the end.
            case ChatRoomMemberExit:
                break;
            case ChatRoomMemberBlackAdd:
                break;
            case ChatRoomMemberBlackRemove:
                break;
            case ChatRoomMemberMuteAdd:
                break;
            case ChatRoomMemberMuteRemove:
                break;
            case ChatRoomManagerAdd:
                text = "被任命管理员身份";
                return new NameMsgBean(targetNicks, text, targetIds, is_follow);
            case ChatRoomManagerRemove:
                break;
            case ChatRoomCommonAdd:
                break;
            case ChatRoomCommonRemove:
                break;
            case ChatRoomClose:
                break;
            case ChatRoomInfoUpdated:
                break;
            case ChatRoomMemberKicked:
                break;
            case ChatRoomMemberTempMuteAdd:
                break;
            case ChatRoomMemberTempMuteRemove:
                break;
            case ChatRoomMyRoomRoleUpdated:
                break;
            case ChatRoomQueueChange:
                break;
            case ChatRoomRoomMuted:
                text = "关闭了公屏";
                // Mute changes name the operator instead of the targets. The name is the
                // provider's user name when one was found, otherwise the raw operator account, and
                // the operator account is also the id.
                return new NameMsgBean(EmptyUtils.isEmpty(userInfo) ? attachment.getOperator() : userInfo.getName(), text, attachment.getOperator(), is_follow);
            case ChatRoomRoomDeMuted:
                text = "开启了公屏";
                return new NameMsgBean(EmptyUtils.isEmpty(userInfo) ? attachment.getOperator() : userInfo.getName(), text, attachment.getOperator(), is_follow);
            case ChatRoomQueueBatchChange:
                break;
        }
        return null;
    }

    /**
     * Joins the target nicknames with commas, so [Ann, Bob] becomes "Ann,Bob"; a null or empty
     * nick list gives an empty string.
     */
    private static String getTargetNicks(ChatRoomNotificationAttachment attachment) {
        StringBuilder sb = new StringBuilder();
        List<String> targets = attachment.getTargets();
        List<String> nicks = attachment.getTargetNicks();
        if (attachment.getTargetNicks() != null) {
            for (int i = 0; i < nicks.size(); i++) {
                sb.append(nicks.get(i));
                sb.append(",");
            }
            // 去掉末尾的逗号
            if (sb.length() > 0) {
                // Drops the comma appended after the last item; the length check skips this when
                // the list was empty.
                sb.deleteCharAt(sb.length() - 1);
            }
        }
        return sb.toString();
    }

    /**
     * Joins the target account ids the same way; null targets give an empty string.
     */
    private static String getIds(ChatRoomNotificationAttachment attachment) {
        StringBuilder sb = new StringBuilder();
        List<String> targets = attachment.getTargets();
        List<String> targetIds = attachment.getTargets();
        if (attachment.getTargets() != null) {
            for (int i = 0; i < targetIds.size(); i++) {
                sb.append(targets.get(i));
                sb.append(",");
            }
            // 去掉末尾的逗号
            if (sb.length() > 0) {
                sb.deleteCharAt(sb.length() - 1);
            }
        }
        return sb.toString();
    }
}
