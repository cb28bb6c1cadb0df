/*
 * Shows and posts comments for one voice item, opened either for a voice or for a news feed entry.
 * onCreate picks the mode from the intent action, takes the voice id from the matching extra, and
 * starts LoadVoiceCommentsTask with it. The task and other helpers reach the comment list, the
 * adapter and the loading flag through the static methods. Sending and opening the input box both
 * require a logged-in session. A send hides the input box and keyboard, then posts through
 * CommentVoiceTask.
 */
package cn.com.torvania.network.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.torvania.common.ToastUtils;
import cn.com.torvania.network.R;
import cn.com.torvania.network.adapter.CommentAdapter;
import cn.com.torvania.network.utils.StringUtils;
import cn.com.torvania.network.vo.Comment;
import cn.com.torvania.network.vo.NewsFeed;
import cn.com.torvania.network.vo.Voice;

import java.util.ArrayList;

import unnamed.CommentVoiceTask;
import unnamed.LoadVoiceCommentsTask;

/**
 *
 * @ClassName CommentActivity
 * @Description 评论跳转Activity类
 */
public class CommentActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener {

    public final static String ACTION_VOICE = "ACTION_VOICE";
    public final static String ACTION_NEWSFEED = "ACTION_NEWSFEED";
    /**
     * Set in onCreate to ACTION_VOICE when the intent action matches it, and to ACTION_NEWSFEED
     * for any other action, including none.
     */
    private String action = "";

    private ArrayList<Comment> comments = new ArrayList<Comment>();

    private ListView commentList;
    private CommentAdapter commentAdapter;

    private View commentInputLayout;
    private Button toggleInputButton;
    private Button sendButton;
    private TextView commentEdit;

    private NewsFeed newsFeed;

    private CommentVoiceTask commentTask;

    private Voice voice;
    private String voiceId;
    private boolean loading = false;
    /**
     * Static, so the value is shared by every instance of this activity rather than kept per
     * screen.
     */
    private static int pageNumber = 1;

    private static int pageSize = 1;

    private InputMethodManager inputMethodManager;

    /**
     * These static accessors give tasks outside this class access to private state.
     */
    public static ArrayList<Comment> getComments(CommentActivity commentActivity) {
        return commentActivity.comments;
    }

    public static CommentAdapter getCommentAdapter(CommentActivity commentActivity) {
        return commentActivity.commentAdapter;
    }

    public static void setLoading(CommentActivity commentActivity, boolean loading) {
        commentActivity.loading = loading;
    }

    public static int getPageNumber() {
        return pageNumber;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_comment);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_bar_comment);

        // Views must be found before the adapter is attached to commentList, and voiceId must be
        // set before loadComments uses it.
        initViews();
        initAdapter();
        Intent intent = getIntent();
        // 歌曲评论
        if (ACTION_VOICE.equals(intent.getAction())) {
            action = ACTION_VOICE;
            this.voice = (Voice) intent.getSerializableExtra("Voice");
            // A missing extra leaves voiceId null, and that null is still passed to the loading
            // task.
            if (voice != null) {
                voiceId = voice.getId();
            }
        } else {
            action = ACTION_NEWSFEED;
            newsFeed = (NewsFeed) getIntent().getSerializableExtra("newsfeed");
            if (newsFeed != null) {
                voiceId = newsFeed.getVoiceId();
            }
        }
        // 加载评论初始化数据
        loadComments();
        bindListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
        baidutongji.onPageStart(this, R.string.string_0120);
    }

    @Override
    public void onPause() {
        super.onPause();
        baidutongji.onPageEnd(this, R.string.string_0120);
    }

    private void initAdapter() {
        commentAdapter = new CommentAdapter(CommentActivity.this, comments);
        commentList.setAdapter(commentAdapter);
    }

    /**
     * 刷新评论数据
     */
    public static void reloadComments(CommentActivity commentActivity) {
        // Re-runs the same load as onCreate with the current voiceId.
        commentActivity.loadComments();
    }

    /**
     * 加载评论
     */
    private void loadComments() {
        // Both modes load by voice id; in news feed mode it is the entry's voice id.
        new LoadVoiceCommentsTask(this).execute(voiceId);
    }

    /**
     * 发表评论请求
     * @param comment
     */
    private void postNewsFeedComment(String comment) {
        commentTask = new CommentVoiceTask(CommentActivity.this);
        // Posting goes through the same task in both modes; the news feed path sends the entry's
        // voice id.
        commentTask.execute(newsFeed.getVoiceId(), comment);
    }

    private void postVoiceComment(String comment) {
        commentTask = new CommentVoiceTask(CommentActivity.this);
        // Needs voice to be non-null, which holds only when the Voice extra was present.
        commentTask.execute(voice.getId(), comment);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 发布评论
            case R.id.buttonSend:
            	if(!session.isLoggedIn()){
            		ToastUtils.showShot(getApplicationContext(), getResources().getString(R.string.login_to_operate));
            		return;
            	}
                // The input box and keyboard are hidden before the empty check, so an empty
                // comment also closes them.
                commentInputLayout.setVisibility(View.GONE);
                inputMethodManager.hideSoftInputFromWindow(commentEdit.getWindowToken(), 0);
                String comment = commentEdit.getText().toString().trim();
                // The text is trimmed first, so whitespace-only input counts as empty and only
                // shows a message.
                if (!StringUtils.isEmpty(comment)) {
                    // 发表评论
                    if (action.equals(ACTION_VOICE)) {
                        postVoiceComment(comment);
                    } else {
                        postNewsFeedComment(comment);
                    }
                } else {
                    ToastUtils.showShot(shineApp, getApplicationContext().getResources().getString(R.string.comment_empty));
                }
                break;

            // title bar back button
            case R.id.bt_comment_goback:
                finish();
                // The transition must be set right after finish for it to apply to this exit.
                overridePendingTransition(R.anim.anim_nail_page_slide_in, R.anim.anim_nail_page_slide_out);
                break;
            case R.id.buttonToggleInput:
            	if(!session.isLoggedIn()){
            		ToastUtils.showShot(getApplicationContext(), getResources().getString(R.string.login_to_operate));
            		return;
            	}
                // hideSoftInputFromWindow returns true when it actually hid a keyboard. In that
                // case the input box is hidden and the keyboard is hidden again; otherwise the
                // keyboard is toggled and the input box is shown.
                if (inputMethodManager.hideSoftInputFromWindow(commentInputLayout.getWindowToken(), 0)) {
                    inputMethodManager.showSoftInput(commentInputLayout, 0);
                    commentInputLayout.setVisibility(View.GONE);
                    inputMethodManager.hideSoftInputFromWindow(commentEdit.getWindowToken(), 0);
                } else {
                    inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    commentInputLayout.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * 初始化视图
     */
    void initViews() {
        commentList = (ListView) findViewById(R.id.commentList);
        commentList.setEmptyView(findViewById(R.id.emptyView));
        toggleInputButton = (Button) findViewById(R.id.buttonToggleInput);
        commentInputLayout = findViewById(R.id.commentInputLayout);
        sendButton = (Button) findViewById(R.id.buttonSend);
        commentEdit = (TextView) findViewById(R.id.edit_comment);

        // The input method manager is fetched once here and used by both click handlers.
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    void bindListeners() {
        toggleInputButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        findViewById(R.id.bt_comment_goback).setOnClickListener(this);

        // The scroll callbacks below have empty bodies, so scrolling triggers nothing.
        commentList.setOnScrollListener(this);
    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

}
