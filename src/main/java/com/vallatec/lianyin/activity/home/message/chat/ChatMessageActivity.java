/*
 * Runs a one-to-one chat screen for the peer whose account arrives in the launching intent. It
 * shows stored history page by page, adds live incoming messages, and sends text, emoji, voice and
 * panel-action messages through the NIM message service. All messages sit in one synchronized list
 * of MessageBean that the adapter renders with a reversed layout, so index 0 is the newest message
 * at the bottom. onCreate must run init before initListView: init creates that list and the
 * Container the actions use, and initListView hands the list to the adapter. Typed text first
 * passes through a sensitive-word request. Voice, text and the actions' proxy all send through
 * sendMessage, which shows the message at once and counts it in newCount so later history offsets
 * skip it.
 */
package com.vallatec.lianyin.activity.home.message.chat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vallatec.kwan.retrofit.APIRequest;
import com.vallatec.kwan.retrofit.ErrorObserver;
import com.vallatec.kwan.utils.ComPreUtils;
import com.vallatec.kwan.utils.EmptyUtils;
import com.vallatec.kwan.utils.LogUtils;
import com.vallatec.kwan.utils.ToastUtils;
import com.vallatec.lianyin.R;
import com.vallatec.lianyin.activity.base.BaseActivity;
import com.vallatec.lianyin.activity.home.message.chat.message_ui.ChatMsgAdapter;
import com.vallatec.lianyin.activity.home.message.message.MessageBean;
import com.google.gson.JsonObject;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.UIKitOptions;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.business.session.actions.PickGiftAction;
import com.netease.nim.uikit.business.session.emoji.EmoticonPickerView;
import com.netease.nim.uikit.business.session.emoji.IEmoticonSelectedListener;
import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nim.uikit.business.session.module.ModuleProxy;
import com.netease.nim.uikit.common.CommonUtil;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.media.record.AudioRecorder;
import com.netease.nimlib.sdk.media.record.IAudioRecordCallback;
import com.netease.nimlib.sdk.media.record.RecordType;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class ChatMessageActivity extends BaseActivity {


    @BindView(R.id.userName)
    TextView userName;
    @BindView(R.id.userStatus)
    TextView userStatus;
    @BindView(R.id.userFocus)
    TextView userFocus;
    @BindView(R.id.messageRecycleView)
    RecyclerView messageRecycleView;
    @BindView(R.id.messageInputView)
    MessageInputView messageinputView;
    @BindView(R.id.messageBottomEmoji)
    ImageView messageBottomEmoji;
    @BindView(R.id.messageVoiceTime)
    MessageVoiceTimeView messageVoiceTime;
    @BindView(R.id.sendView)
    MessageSendView sendView;
    @BindView(R.id.emoticon_picker_view)
    EmoticonPickerView emoticonPickerView;
    @BindView(R.id.conss)
    ConstraintLayout conss;

    /**
     * Peer account of this P2P session, read from the intent in init. It is the session id for
     * history queries, outgoing messages and the filter on incoming messages.
     */
    private String account = "";
    private Context context;
    private ChatMsgAdapter adapter;
    /**
     * The same list the adapter renders. Each change made here is followed by a matching adapter
     * notify call, with index 0 the newest message.
     */
    private List<MessageBean> imMessages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Order matters: init builds imMessages and container, and initListView then creates the
        // adapter over that list. initData's result only arrives later, through the SDK callback.
        init();
        initData();
        initEvent();
        initListView();
        //注册监听
        registerObservers(true);
    }

    @Override
    public void initBind() {
        ButterKnife.bind(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_chat_message;
    }

    @Override
    public ConstraintLayout getLayout() {
        return conss;
    }

    private AudioRecorder audioRecorder;
    /**
     * Recorder events. started records whether a recording actually began, so only a failure
     * during an active recording shows the error toast.
     */
    public IAudioRecordCallback iAudioRecordCallback = new IAudioRecordCallback() {
        @Override
        public void onRecordReady() {

        }

        @Override
        public void onRecordStart(File audioFile, RecordType recordType) {
            started = true;
            messageVoiceTime.playAudioRecordAnim();
        }

        @Override
        public void onRecordSuccess(File audioFile, long audioLength, RecordType recordType) {
            // A finished recording becomes an audio message to the peer and goes through the same
            // sendMessage path as text.
            IMMessage message = MessageBuilder.createAudioMessage(account, SessionTypeEnum.P2P, audioFile, audioLength);
            sendMessage(message);
        }

        @Override
        public void onRecordFail() {
            if (started) {
                ToastUtils.ToastShow(getResources().getString(R.string.recording_error));
            }
            messageVoiceTime.stopAudioRecordAnim();
        }

        @Override
        public void onRecordCancel() {
            messageVoiceTime.stopAudioRecordAnim();
        }

        @Override
        public void onRecordReachedMaxTime(int maxTime) {
            messageVoiceTime.stopAudioRecordAnim();
            audioRecorder.handleEndRecord(true, maxTime);
        }
    };

    /**
     * Creates the recorder lazily on the first voice press and reuses it afterwards. The record
     * type comes from the UI kit options, and onDestroy releases the recorder only if it was
     * created.
     */
    private void initAudioRecord() {
        if (audioRecorder == null) {
            UIKitOptions options = NimUIKitImpl.getOptions();
            audioRecorder = new AudioRecorder(context, options.audioRecordType, 10, iAudioRecordCallback);
        }
    }

    private void onStartAudioRecord() {
        audioRecorder.startRecord();
    }

    private void onEndAudioRecord(boolean cancel) {
        // started is cleared before completing, so a failure reported after the user has let go no
        // longer shows the toast. cancel comes from the input view: false on a normal release,
        // true on a cancel gesture.
        started = false;
        audioRecorder.completeRecord(cancel);
        messageVoiceTime.stopAudioRecordAnim();
    }

    private boolean started = false;

    @SuppressLint("ClickableViewAccessibility")
    private void initEvent() {
        messageinputView.setMessageListener(messageListener);
        sendView.setSendListener(sendListener);
        // Touching the message list closes the keyboard input and the emoji picker. Returning
        // false leaves the touch unconsumed, so the list still scrolls.
        messageRecycleView.setOnTouchListener((view, motionEvent) -> {
            messageinputView.showInput(false);
            showOrHiddenEmoji(false);
            return false;
        });
    }

    private MessageSendView.SendListener sendListener = new MessageSendView.SendListener() {
        @Override
        public void onSendText() {
            // The box is cleared at once, but the message is only sent after the sensitive-word
            // request answers.
            String msg = messageinputView.getSendMsg();
            messageinputView.clearEdittext();
            sendMsgToSensitiveWord(msg);
        }

        @Override
        public void onMore() {
            // 加号: 展开或收起会话定制的按钮（相册、语音通话、视频通话、礼物、红包）
            showActions(actionPanel.getVisibility() != View.VISIBLE);
        }
    };

    /**
     * Built in init before initActions runs, so every action receives a non-null container.
     */
    private Container container;
    /**
     * The empty default keeps the loop and onActivityResult working when no P2P customization or
     * action list is set.
     */
    private List<BaseAction> actions = new ArrayList<>();
    private LinearLayout actionPanel;

    /**
     * 输入区的按钮来自 SessionHelper 设置的单聊定制，每个按钮拿到本会话的 container 和自己的序号。
     */
    private void initActions() {
        actionPanel = findViewById(R.id.messageActionPanel);
        SessionCustomization customization = NimUIKitImpl.getCommonP2PSessionCustomization();
        if (customization != null && customization.actions != null) {
            actions = customization.actions;
        }
        for (int i = 0; i < actions.size(); i++) {
            BaseAction action = actions.get(i);
            // The index set here is the same position that onActivityResult decodes from a request
            // code to find this action again.
            action.setIndex(i);
            action.setContainer(container);
            TextView item = new TextView(context);
            item.setText(action.getTitleId());
            item.setCompoundDrawablesWithIntrinsicBounds(0, action.getIconResId(), 0, 0);
            // Width 0 with weight 1 gives every button an equal share of the panel width; with
            // five actions, each takes a fifth.
            item.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            // 礼物按钮还要拿到放礼物动画的布局
            item.setOnClickListener(v -> {
                if (action instanceof PickGiftAction) {
                    action.onClick(v, conss);
                } else {
                    action.onClick(v);
                }
            });
            actionPanel.addView(item);
        }
    }

    /**
     * Opening the panel closes the keyboard input and the emoji picker, so only one input area
     * shows at a time. Closing only hides the panel.
     */
    private void showActions(boolean show) {
        actionPanel.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            messageinputView.showInput(false);
            showOrHiddenEmoji(false);
        }
    }

    /**
     * 按钮打开的页面返回时交回按钮：请求码第二个字节是按钮序号 + 1，低字节是按钮自己的请求码。
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Non-OK results are dropped here, so actions only ever receive RESULT_OK.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // Example: requestCode 0x0203 gives (0x0203 >> 8) & 0xff = 2, so index 1, and that action
        // gets 0x03. A code below 0x100 gives index -1 and is ignored, as is an index past the end
        // of the action list.
        int index = ((requestCode >> 8) & 0xff) - 1;
        if (index >= 0 && index < actions.size()) {
            actions.get(index).onActivityResult(requestCode & 0xff, resultCode, data);
        }
    }

    /**
     * Page size of every history query, and the count a result must reach for more history to be
     * assumed.
     */
    private int limit = 20;
    /**
     * History pages requested so far. The scroll listener increments it before each further load.
     */
    private int page = 0;
    /**
     * Set false once a query returns fewer than limit messages. After that, reaching the top no
     * longer loads more.
     */
    private boolean isCanLoad = true;
    /**
     * Chooses where onMessageIncoming(List) inserts: true appends history after the existing
     * items, false puts live messages at index 0.
     */
    private boolean isAdd = true;
    /**
     * Count of messages added since the screen opened, by sendMessage and by the incoming
     * observer, which initData adds to the query offset.
     */
    private int newCount = 0;

    private void initData() {
        // The offset grows by one page per load, plus the messages sent or received on this screen
        // since it opened. With limit 20 and none of those, page 0 reads offset 0, page 1
        // reads offset 20 and page 2 reads offset 40, each up to 20 messages.
        NIMClient.getService(MsgService.class).queryMessageList(account, SessionTypeEnum.P2P, page * limit + newCount, limit).setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
            @Override
            public void onResult(int code, List<IMMessage> result, Throwable exception) {
                // Only a successful query with no exception changes any state or shows anything.
                if (code == 200 && exception == null) {
                    if (page == 0) {
                        // The first page scrolls to position 0, the newest message, at the bottom
                        // of the reversed list.
                        messageRecycleView.smoothScrollToPosition(0);
                    }
                    // 满一页时才可能还有更早的消息
                    isCanLoad = result.size() == limit;
                    // Set again because the incoming observer may have left it false, and history
                    // must be appended after what is already loaded.
                    isAdd = true;
                    onMessageIncoming(result);
                }
            }
        });
    }

    private void sendMsgToSensitiveWord(String msg) {
        // The value stored under ACCESS_TOKEN goes as a Bearer header, together with the typed
        // text. The request runs on the io scheduler and its answer is handled on the main thread,
        // where views can be touched.
        APIRequest.getRequestInterface().getSensitiveWord(
                "Bearer " + ComPreUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"),msg)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<JsonObject> value) {
                        ResponseBody errorBody = value.errorBody();
                        JsonObject body = value.body();
                        ProDismiss();
                        // Three outcomes. A body means the service answered, and its data.text is
                        // sent in place of the typed text. Only an error body sends the original
                        // text unchanged. With neither, a toast shows and nothing is sent, so the
                        // already-cleared text is not delivered.
                        if (body != null) {
                            JsonObject data = body.getAsJsonObject("data");
                            IMMessage message = MessageBuilder.createTextMessage(account, SessionTypeEnum.P2P, data.get("text").getAsString());
                            sendMessage(message);
                        } else {
                            if (errorBody != null) {
                                IMMessage message = MessageBuilder.createTextMessage(account, SessionTypeEnum.P2P, msg);
                                sendMessage(message);
                            } else {
                                ToastUtils.ToastShow("\u7f51\u7edc\u8fde\u63a5\u9519\u8bef,\u8bf7\u91cd\u8bd5");
                            }
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }


    /**
     * Edits the input field directly: the delete key acts as a backspace, and any other key
     * replaces the current selection.
     */
    private IEmoticonSelectedListener iEmoticonSelectedListener = new IEmoticonSelectedListener() {
        @Override
        public void onEmojiSelected(String key) {
            Editable mEditable = messageinputView.getInputEdit().getText();
            if (key.equals("/DEL")) {
                // A synthetic ACTION_DOWN DEL event lets the field handle the deletion exactly as
                // a backspace key press.
                messageinputView.getInputEdit().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
            } else {
                int start = messageinputView.getInputEdit().getSelectionStart();
                int end = messageinputView.getInputEdit().getSelectionEnd();
                // With no cursor the selection is -1. Both ends are clamped to 0 so the emoji is
                // inserted at the beginning.
                start = (start < 0 ? 0 : start);
                end = (end < 0 ? 0 : end);
                // With a selection the selected text is replaced. With a plain caret, start equals
                // end and the key is simply inserted there.
                mEditable.replace(start, end, key);
            }
        }

        @Override
        public void onStickerSelected(String categoryName, String stickerName) {
            LogUtils.Loge("");
            Log.i("InputPanel", "onStickerSelected, category =" + categoryName + ", sticker =" + stickerName);
        }
    };
    /**
     * Proxy handed to the Container. sendMessage routes action messages through the activity's own
     * sendMessage, and long-click is reported as disabled.
     */
    private ModuleProxy moduleProxy = new ModuleProxy() {
        @Override
        public boolean sendMessage(IMMessage message) {
            return ChatMessageActivity.this.sendMessage(message);
        }

        @Override
        public void onInputPanelExpand() {

        }

        @Override
        public void shouldCollapseInputPanel() {

        }

        @Override
        public boolean isLongClickEnabled() {
            return false;
        }

        @Override
        public void onItemFooterClick(IMMessage message) {

        }
    };
    private MessageInputView.MessageListener messageListener = new MessageInputView.MessageListener() {
        @Override
        public void onTextChange(String text) {
            // The send button state follows whether the field holds any text.
            sendView.changeStatus(text.length() > 0);
        }

        @Override
        public void onVoiceStart() {
            // The recorder is created on first use, just before recording starts.
            initAudioRecord();
            onStartAudioRecord();
        }

        @Override
        public void onVoiceEnd() {
            onEndAudioRecord(false);
        }

        @Override
        public void onVoiceCancel() {
            onEndAudioRecord(true);
        }

        @Override
        public void onVoiceStatusChange(boolean cancel) {
            // Updates the timer hint as the gesture moves into or out of the cancel state.
            messageVoiceTime.updateTimerTip(cancel);
        }

        @Override
        public void onHasFocus(boolean has) {
            // Gaining focus closes the emoji picker, so the keyboard and the picker do not both
            // show.
            if (has) {
                showOrHiddenEmoji(false);
            }
        }

        @Override
        public void onInputStatus(boolean isText) {
            // Switching away from text input also closes the picker.
            if (!isText) {
                showOrHiddenEmoji(false);
            }
        }
    };

    private ChatMsgAdapter.OnMessageClick onMessageClick = messageBean -> {
        switch (messageBean.getMsgType()) {
            default:
                break;
        }
    };

    @OnClick({R.id.backFinish, R.id.userFocus, R.id.messageRecycleView, R.id.messageBottomEmoji, R.id.messageInputView})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.backFinish:
                finish();
                break;
            case R.id.messageInputView:
                showOrHiddenEmoji(false);
                break;
            case R.id.messageBottomEmoji:
                // Toggles the picker: if it is GONE it opens, otherwise it closes.
                showOrHiddenEmoji(emoticonPickerView.getVisibility() == View.GONE);
                break;
        }
    }

    /**
     * Adds the message to the list before the network send, and returns true without waiting for
     * the send. A failed send only raises a toast; the local item stays.
     */
    public boolean sendMessage(IMMessage msg) {
        onMessageIncoming(msg);
        // Counting the sent message shifts later history offsets by one. With limit 20 and one
        // send, page 1 reads from offset 21, so no message is repeated.
        newCount++;
        messageinputView.showInput(false);
        showOrHiddenEmoji(false);
        messageRecycleView.smoothScrollToPosition(0);
        NIMClient.getService(MsgService.class).sendMessage(msg, false).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
            }

            @Override
            public void onFailed(int code) {
                // Two specific failure codes each get their own toast. Any other code shows a
                // generic failure text with the code appended.
                if (code == 13004) {
                    ToastHelper.showToast(NimUIKit.getContext(), "\u7528\u6237\u88ab\u7981\u8a00");
                } else if (code == 13006) {
                    ToastHelper.showToast(NimUIKit.getContext(), "\u5168\u4f53\u7981\u8a00");
                } else {
                    ToastHelper.showToast(NimUIKit.getContext(), "\u6d88\u606f\u53d1\u9001\u5931\u8d25\uff1acode:" + code);
                }
            }

            @Override
            public void onException(Throwable exception) {
                // An exception shows a generic failure toast.
                ToastHelper.showToast(NimUIKit.getContext(), "\u6d88\u606f\u53d1\u9001\u5931\u8d25\uff01");
            }
        });
        return true;
    }

    /**
     * ------------------------ 消息相关 --------------------------
     */
    private void initListView() {
        // This first manager is replaced below by mLayoutManager, which is the one actually used.
        messageRecycleView.setLayoutManager(new LinearLayoutManager(context));
        messageRecycleView.requestDisallowInterceptTouchEvent(true);
        messageRecycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }
        });
        messageRecycleView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        };
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Reverse layout draws index 0 at the bottom and stack-from-end anchors the content there.
        // Index 0 is the newest message just above the input, and higher indexes are older and
        // further up.
        mLayoutManager.setStackFromEnd(true);
        mLayoutManager.setReverseLayout(true);
        messageRecycleView.setLayoutManager(mLayoutManager);
        messageRecycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            boolean isSlidingToLast = false;
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Checked only when scrolling settles, so each stop triggers at most one load.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 滑到顶部时加载更早的消息
                    boolean idle = !recyclerView.canScrollVertically(-1);
                    // When the top is reached and more history may exist, the next page is
                    // requested. With isAdd true it is appended after the existing items, which
                    // shows above them on screen.
                    if (idle && isCanLoad) {
                        page++;
                        isAdd = true;
                        initData();
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });
        // The adapter holds the same imMessages list, so insertions made elsewhere appear once
        // their notify calls run.
        adapter = new ChatMsgAdapter(imMessages, context);
        messageRecycleView.setAdapter(adapter);
        adapter.setOnMessageClick(onMessageClick);
    }

    private void init() {
        // account and name come from the launching intent. An empty account shows a toast and
        // finishes before any session objects are built.
        account = getIntent().getStringExtra("account");
        String name = getIntent().getStringExtra("name");
        if (EmptyUtils.isEmpty(account)) {
            ToastUtils.ToastShow("\u6570\u636e\u9519\u8bef,\u8bf7\u91cd\u8bd5!");
            finish();
            return;
        }
        userName.setText(name);
        // The input panel's actions send through this proxy, i.e. through the activity's own sendMessage.
        container = new Container(this, account, SessionTypeEnum.P2P, moduleProxy);
        initActions();
        // synchronizedList puts each single call, such as add or addAll, under one lock. Iteration
        // is not covered by that lock.
        imMessages = Collections.synchronizedList(new ArrayList<>());
    }

    /**
     * 是否显示表情面板
     *
     * @param visibilty
     */
    private void showOrHiddenEmoji(boolean visibilty) {
        // Opening closes the keyboard input and fills the picker 250 ms later through show.
        // Closing only hides it.
        emoticonPickerView.setVisibility(visibilty ? View.VISIBLE : View.GONE);
        if (visibilty) {
            messageinputView.showInput(false);
            emoticonPickerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    emoticonPickerView.show(iEmoticonSelectedListener);
                }
            }, 250);
        }
    }

    /**
     * ***************************************** 接收消息 ****************************************
     */

    private Observer<List<IMMessage>> incomingMessageObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> messages) {
            // Keeps only messages from this peer's P2P session; anything else in the batch is
            // ignored.
            List<IMMessage> sessionMessages = new ArrayList<>();
            for (IMMessage message : messages) {
                if (account.equals(message.getSessionId()) && message.getSessionType() == SessionTypeEnum.P2P) {
                    sessionMessages.add(message);
                }
            }
            // Counting them moves later history offsets past these messages. isAdd false makes
            // them go in at index 0, the bottom.
            newCount += sessionMessages.size();
            isAdd = false;
            onMessageIncoming(sessionMessages);
        }
    };

    // 注册/注销消息接收监听
    private void registerObservers(boolean register) {
        // The same observer field is passed both times, so the unregister in onDestroy removes the
        // one registered in onCreate.
        MsgServiceObserve service = NIMClient.getService(MsgServiceObserve.class);
        service.observeReceiveMessage(incomingMessageObserver, register);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops incoming messages reaching the list after destruction. The recorder
        // is released only if voice was ever used.
        registerObservers(false);
        if (audioRecorder != null) {
            audioRecorder.destroyAudioRecorder();
        }
    }

    /**
     * Wraps one message as a MessageBean and inserts it at index 0, the newest position. The
     * avatar comes from the user-info provider, or is an empty string when the provider has none
     * for the sender.
     */
    private void onMessageIncoming(IMMessage message) {
        if (EmptyUtils.isEmpty((message))) return;
        UserInfo userInfo = NimUIKit.getUserInfoProvider().getUserInfo(message.getFromAccount());
        MessageBean cacheMsg;
        if (userInfo == null) {
            cacheMsg = new MessageBean(message.getMsgType().getValue(), message.getFromAccount(), message.getFromAccount(), message.getFromNick(),
                    message.getSessionType(), message.getUuid(), message.getMsgType(), message.getContent(),
                    message.getTime(), message.getAttachment(), "", message);
        } else {
            cacheMsg = new MessageBean(message.getMsgType().getValue(), message.getFromAccount(), message.getFromAccount(), message.getFromNick(),
                    message.getSessionType(), message.getUuid(), message.getMsgType(), message.getContent(),
                    message.getTime(), message.getAttachment(), userInfo.getAvatar(), message);
        }
        imMessages.add(0, cacheMsg);
        adapter.notifyItemInserted(0);
    }

    /**
     * Same wrapping for a batch. Each message becomes exactly one bean, so the notified range
     * equals cacheMsg.size().
     */
    private void onMessageIncoming(List<IMMessage> result) {
        if (CommonUtil.isEmpty(result)) {
            return;
        }
        List<MessageBean> cacheMsg = new ArrayList<>();
        for (IMMessage message : result) {
            UserInfo userInfo = NimUIKit.getUserInfoProvider().getUserInfo(message.getFromAccount());
            MessageBean messageBean;
            if (userInfo == null) {
                messageBean = new MessageBean(message.getMsgType().getValue(), message.getFromAccount(), message.getFromAccount(), message.getFromNick(),
                        message.getSessionType(), message.getUuid(), message.getMsgType(), message.getContent(),
                        message.getTime(), message.getAttachment(), "", message);
                cacheMsg.add(messageBean);
            }else {
                cacheMsg.add(new MessageBean(message.getMsgType().getValue(), message.getFromAccount(), message.getFromAccount(), message.getFromNick(),
                        message.getSessionType(), message.getUuid(), message.getMsgType(), message.getContent(),
                        message.getTime(), message.getAttachment(), userInfo.getAvatar(), message));
            }
        }
        // The whole batch is inserted in the order the SDK returned it, and the adapter is told
        // about exactly that range. History pages go after the existing items (the top), live
        // incoming messages go at index 0 (the bottom).
        int insertAt = isAdd ? imMessages.size() : 0;
        imMessages.addAll(insertAt, cacheMsg);

        adapter.notifyItemRangeInserted(insertAt, cacheMsg.size());
        // Scrolls to the newest message after every batch, including history pages added at the
        // top.
        messageRecycleView.smoothScrollToPosition(0);
    }
}
