/*
 * Lets the user type or paste a share link, checks it against two fixed URL prefixes, and returns
 * it to the caller together with the page's title. The launcher starts the screen for a result.
 * initViews builds a full-width window pinned to the bottom and binds the views, and initEvents
 * gets the system services and wires the listeners. While the field is empty the commit button
 * pastes clipboard text in; once the field has text, it validates the link and loads it in a
 * hidden web view. The first non-empty title that web view reports is sent back with the link as
 * an OK result, and the screen closes.
 */
package com.dramevik.bbs.forum.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.common.ui.BaseFragmentActivity;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.velvavo.lib.utils.Logger2;
import com.velvavo.lib.utils.ToastUtils;
import com.dramevik.bbs.R;
import com.dramevik.bbs.utils.WebViewUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 帖子分享链接界面
 */
public class ForumPostLinkActivity extends BaseFragmentActivity {

    /**
     * These three fields are filled by ButterKnife.bind in initViews, so they stay null until then
     * and again after unbind.
     */
    @BindView(R.id.forum_post_link_close_iv)
    protected ImageView closeIv;

    @BindView(R.id.forum_post_link_et)
    protected EditText linkEt;

    @BindView(R.id.forum_post_link_commit_tv)
    protected TextView commitTv;

    private ClipboardManager clipboardManager;
    private InputMethodManager inputMethodManager;

    /**
     * Tracks whether the link field is non-empty. It decides whether the button pastes or commits,
     * and it sets the button's label.
     */
    private boolean hasInput = false;

    private String linkText;

    /**
     * The calling Activity must match this code in onActivityResult to read the link and linkTitle
     * extras.
     */
    public static final int LINK_REQUEST_CODE = 104;

    /**
     * The context must be an Activity, because the cast needed for startActivityForResult throws
     * ClassCastException otherwise. The result is delivered back to that Activity.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ForumPostLinkActivity.class);
        ((Activity)context).startActivityForResult(intent, LINK_REQUEST_CODE);
    }

    @Override
    public void initViews() {
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the content fills the width and its
        // height fits what it holds.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1,-2);
        View view = LayoutInflater.from(ForumPostLinkActivity.this).inflate(R.layout.activity_forum_post_link, null);
        setContentView(view,layoutParams);
        Window window = getWindow();
        // Together with width -1 and height -2 below, this turns the window into a full-width
        // strip at the bottom of the screen. onWindowAttributesChanged applies the edited
        // attributes.
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = -1;
        wl.height = -2;
        onWindowAttributesChanged(wl);
        // Binding must come after setContentView, because the bindings look views up from the
        // window's decor view. The listeners set up in initEvents rely on these fields.
        ButterKnife.bind(this);

    }

    @Override
    public void initEvents() {
        // The services are fetched before the listeners are bound, and updateCommitText here sets
        // the initial paste label.
        initSystemServices();
        bindListeners();
    }

    private void bindListeners() {
        linkEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit re-evaluates hasInput, including the setText done by paste. Clearing
                // the field switches the button back to paste.
                if (s.toString().length() > 0) {
                    hasInput = true;
                } else {
                    hasInput = false;
                }
                updateCommitText();

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        commitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (hasInput) {
                    commitLink();
                } else {
                    // Fetches the clipboard again if initSystemServices has not run yet.
                    if (clipboardManager == null) {
                        clipboardManager = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
                    }
                    if (!clipboardManager.hasPrimaryClip()) {
                        ToastUtils.showShortToast(ForumPostLinkActivity.this,"粘贴板没有数据");
                    } else {
                        ClipData myClip = clipboardManager.getPrimaryClip();
                        // Only the first clip item is read. A non-text item gives null text and
                        // shows the same empty-clipboard toast.
                        ClipData.Item item = myClip.getItemAt(0);
                        if (item.getText() == null) {
                            ToastUtils.showShortToast(ForumPostLinkActivity.this,"粘贴板没有数据");
                            return;
                        }
                        String pasteText = item.getText().toString();
                        // setText triggers onTextChanged, which also relabels the button. So the
                        // first tap pastes and the next tap commits.
                        linkEt.setText(pasteText);
                        hasInput = true;
                        Logger2.info("Tag", "获取剪切板内容：" + pasteText);
                    }
                }
            }
        });
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    private void hideKeyBoard() {
        Logger2.info("Tag", "hideKeyBoard");
        IBinder iBinder = getWindow().getDecorView().getWindowToken();
        inputMethodManager.hideSoftInputFromWindow(iBinder, 0);
    }

    private void commitLink() {
        // The field is read again here, so an empty field still gets the empty-link toast.
        String linkUrl = linkEt.getText().toString();
        if (TextUtils.isEmpty(linkUrl)) {
            ToastUtils.showShortToast(this,"分享链接不能为空");
        } else {
            if (!isValidLink(linkUrl)) {
                ToastUtils.showShortToast(this,"内容不符合优酷或微信的链接格式");
            } else {
                // The web view exists only to learn the page title. It stays hidden and is handed
                // to WebViewUtils.attach before loading. Each commit tap that passes validation
                // creates a new one.
                final BridgeWebView mainWv = new BridgeWebView(ForumPostLinkActivity.this);
                mainWv.setVisibility(View.GONE);
                WebViewUtils.attach(ForumPostLinkActivity.this,mainWv);
                mainWv.loadUrl(linkUrl);
                mainWv.setWebChromeClient(new WebChromeClient(){
                    @Override
                    public void onReceivedTitle(WebView webView, String s) {
                        super.onReceivedTitle(webView, s);
                        if (!TextUtils.isEmpty(s)) {
                            Logger2.info("Tag", "linkTitle:" + s);
                            Intent intent = new Intent();
                            // The link is read from the field when the title arrives, so any edit
                            // made while the page was loading is what gets returned.
                            intent.putExtra("link",linkEt.getText().toString());
                            intent.putExtra("linkTitle",s);
                            setResult(Activity.RESULT_OK,intent);
                            finish();
                        } else {
                            ToastUtils.showShortToast(ForumPostLinkActivity.this,"链接解析有误，请重新复制");
                        }
                    }
                });
            }
        }

    }

    /**
     * The whole string must match: http or https, then one of two fixed host-and-path prefixes,
     * then at least one non-whitespace character. A URL with the first prefix followed by an id
     * passes. The same URL with a trailing space fails, and so does a bare prefix with nothing
     * after it.
     */
    private boolean isValidLink(String url) {
        Logger2.info("Tag", "path:" + url);
        String regex = "^((https|http):\\/\\/)(m\\.youku\\.com\\/video\\/|mp\\.weixin\\.qq\\.com\\/s\\/)[^\\s]+";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(url);
        return matcher.matches();
    }

    /**
     * Collects every title element, using a non-greedy match so each one stops at its nearest
     * closing tag, joins them, and then strips all tags. Titles A and B give "AB", and no title
     * gives "". Because . does not match line breaks, a title split across lines is not found.
     */
    private String extractTitle(String s) {
        Logger2.error("guoTag", "网页内容 ： " + s);
        String str = "";
        List<String> list = new ArrayList<>();
        String regex = "<title>.*?</title>";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(s);
        while (matcher.find()) {
            list.add(matcher.group());
            Logger2.info("Tag", "ma.group():" + matcher.group());
        }
        for (int i = 0; i < list.size(); i++) {
            Logger2.info("Tag", "list.get(i):" + list.get(i));
            str += list.get(i);
            Logger2.info("Tag", "title:" + str);
        }
        return str.replaceAll("<.*?>", "");
    }

    /**
     * Reads the URL as UTF-8 text on the calling thread and joins the lines with no separator. On
     * a malformed URL or an I/O error it prints the stack trace and returns whatever it read
     * before that, which may be empty.
     */
    private String fetchPageSource(String path) {
        StringBuffer content = new StringBuffer();
        try {
            URL url = new URL(path);
            InputStream inputStream = url.openStream();
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream,"UTF-8");
            BufferedReader buffer = new BufferedReader(inputStreamReader);
            String str = null;
            while ((str = buffer.readLine()) != null) {
                content.append(str);
            }
            buffer.close();
            inputStream.close();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return content.toString();
    }

    /**
     * Shows the confirm label when the field has text and the paste label when it is empty.
     */
    private void updateCommitText() {
        if (hasInput) {
            commitTv.setText("确定");
        } else {
            commitTv.setText("粘贴");
        }
    }

    private void initSystemServices() {
        clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        updateCommitText();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger2.info("Tag", "onPause");
        hideKeyBoard();
    }
}
