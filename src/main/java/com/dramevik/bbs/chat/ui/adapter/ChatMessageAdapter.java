/*
 * Shows a chat conversation in a ListView with four row kinds, incoming or outgoing and text or
 * image, chosen by each bean's msgType. getView reuses convertView through a holder kept in the
 * view tag. For image rows it sizes the picture from the bean's width and height strings, scaled
 * to imageSize. It then hands off to one bind method per kind, which fills the time, avatar and
 * body. Links in incoming text and taps on outgoing text open through
 * ZhangHaoMiMaActivity.startWithUrl, while image taps post an ImageBrowser through
 * EventDispatcher. setItems and prependItems do not call notifyDataSetChanged, but addItem and
 * removeItem do.
 */
package com.dramevik.bbs.chat.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.util.EventDispatcher;
import com.common.util.ImageLoader;
import com.velvavo.lib.utils.DateUtils;
import com.dramevik.bbs.R;
import com.dramevik.bbs.chat.ui.bean.ChatInterfaceBean;
import com.dramevik.bbs.launch.ZhangHaoMiMaActivity;
import com.dramevik.bbs.truckfriends.util.ImageBrowser;
import com.dramevik.bbs.utils.RichTextLinkifier;
import com.dramevik.bbs.utils.UserHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

/**
 * 聊天适配器
 *
 */
public class ChatMessageAdapter extends BaseAdapter {


    /**
     * Backing list for every row. setItems stores the caller's list by reference, so later changes
     * to that list, including prependItems inserting into it, act on the same object.
     */
    private List<ChatInterfaceBean> mItems = new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;

    /**
     * Derived once in the constructor from the screen width. For a 1080 px screen this is 1080*2/3
     * = 720.
     */
    private int maxWidth;  // 限制聊天文本最大宽度
    /**
     * Longest side of an image bubble. For a 1080 px screen this is 1080*2/5 = 432, and image rows
     * scale the other side from it.
     */
    private int imageSize; // 限制聊天图片尺寸


    /**
     * getItemViewType returns the bean's msgType unchanged, so these values must be what the beans
     * carry, and they must stay within 0..3 to fit getViewTypeCount.
     */
    public static final int TYPE_FROM_TEXT = 0; // 文字消息
    public static final int TYPE_TO_TEXT = 1; //  文字消息
    public static final int TYPE_FROM_IMAGE = 2; // 图片消息
    public static final int TYPE_TO_IMAGE = 3; // 图片消息

    public ChatMessageAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);

        // Integer math multiplies before dividing, so the fractions are not truncated to zero.
        int screenWidth = UserHelper.getScreenWidth();
        maxWidth = screenWidth * 2/3;
        imageSize = screenWidth * 2 / 5;
    }

    /**
     * A null argument is ignored and the current list is kept. No redraw happens until the caller
     * notifies.
     */
    public void setItems(List<ChatInterfaceBean> items) {
        if (items != null) this.mItems = items;
    }

    /**
     * Inserts the given items at the front in their own order, for example older history loaded
     * above the current messages. There is no notify here, so the caller must refresh the list.
     */
    public void prependItems(List<ChatInterfaceBean> items) {
        if (items != null) {
            this.mItems.addAll(0, items);
        }
    }

    /**
     * Appends at the bottom and redraws at once.
     */
    public void addItem(ChatInterfaceBean bean)  {
        if (bean != null && mItems != null) {
            this.mItems.add(bean);
            notifyDataSetChanged();
        }
    }

    /**
     * Removes the first element equal to bean. The list redraws only if something was actually
     * removed.
     */
    public void removeItem(ChatInterfaceBean bean) {
        if (mItems != null && mItems.remove(bean)) {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift whenever items are prepended or removed.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // The msgType is used directly as the view type, so it picks both the layout and the
        // holder class cast in getView.
        ChatInterfaceBean bean = mItems.get(position);
        int type = bean.getMsgType(); // 0:from, 1:to

        return type;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of TYPE_ constants so that ListView keeps a separate recycle pool
        // for each row kind.
        return 4;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The bean is read once and captured by the click listeners that the bind methods create.
        final ChatInterfaceBean bean = mItems.get(position);
        int type = getItemViewType(position);

        FromTextHolder fromTextHolder;
        ToTextHolder toTextHolder;
        FromImageHolder fromImageHolder;
        ToImageHolder toImageHolder;

        // ListView only passes back a convertView of the same view type, so the getTag casts below
        // always find the matching holder class.
        switch (type) {
            case TYPE_FROM_TEXT:// 聊天Item
                if (convertView == null) {
                    fromTextHolder = new FromTextHolder();
                    // Inflating with a null parent drops the root's XML layout params, which is
                    // why the lint warning is suppressed above.
                    convertView = inflater.inflate(R.layout.adapter_chat_from_text, null);
                    fromTextHolder.avatar = (ImageView) convertView.findViewById(R.id.iv_header);
                    fromTextHolder.time = (TextView) convertView.findViewById(R.id.tv_time);
                    fromTextHolder.content = (TextView) convertView.findViewById(R.id.tv_content);

                    convertView.setTag(fromTextHolder);
                } else {
                    fromTextHolder = (FromTextHolder) convertView.getTag();
                }

                bindFromText(fromTextHolder, bean, position);

                break;
            case TYPE_TO_TEXT: //我自己
                if (convertView == null) {
                    toTextHolder = new ToTextHolder();
                    convertView = inflater.inflate(R.layout.adapter_chat_to_text, null);
                    toTextHolder.avatar = (ImageView) convertView.findViewById(R.id.iv_header);
                    toTextHolder.time = (TextView) convertView.findViewById(R.id.tv_time);
                    toTextHolder.content = (TextView) convertView.findViewById(R.id.tv_content);

                    convertView.setTag(toTextHolder);
                } else {
                    toTextHolder = (ToTextHolder) convertView.getTag();
                }

                bindToText(toTextHolder, bean, position);

                break;
            case TYPE_FROM_IMAGE: // 图片消息
                if (convertView == null) {
                    fromImageHolder = new FromImageHolder();
                    convertView = inflater.inflate(R.layout.adapter_chat_from_img, null);
                    fromImageHolder.avatar = (ImageView) convertView.findViewById(R.id.iv_header);
                    fromImageHolder.time = (TextView) convertView.findViewById(R.id.tv_time);
                    fromImageHolder.image = (ImageView) convertView.findViewById(R.id.iv_img);
                    convertView.setTag(fromImageHolder);
                } else {
                    fromImageHolder = (FromImageHolder) convertView.getTag();
                }

                // Example: a landscape image of 800x600 with imageSize 432 gets 432 by 600*432/800
                // = 324. A portrait image of 600x800 gets 324 by 432. Integer.parseInt throws if
                // either string is not a number.
                String width = bean.getWidth();
                String height = bean.getHeight();
                if (!TextUtils.isEmpty(width) && !TextUtils.isEmpty(height)) {
                    int w = Integer.parseInt(width);
                    int h = Integer.parseInt(height);

                    LinearLayout.LayoutParams params = null;

                    // The three comparisons cover every pair of ints, so the longer side always
                    // becomes imageSize and params is set.
                    if (w > h) {
                        params = new LinearLayout.LayoutParams(imageSize, h * imageSize / w);
                    } else if (w == h) {
                        params = new LinearLayout.LayoutParams(imageSize, imageSize);
                    } else if (w < h){
                        params = new LinearLayout.LayoutParams(imageSize * w / h, imageSize);
                    }
                    // Set on every bind because a reused row still carries the size of the image
                    // it showed before.
                    fromImageHolder.image.setLayoutParams(params);

                    // The computed size is passed on so the loader requests the image at the size
                    // it will be displayed.
                    bindFromImage(fromImageHolder, bean, position, params.width, params.height);
                } else { // 没有尺寸时按正方形显示
                    fromImageHolder.image.setLayoutParams(new LinearLayout.LayoutParams(imageSize, imageSize));
                    bindFromImage(fromImageHolder, bean, position, imageSize, imageSize);
                }

                break;

            case TYPE_TO_IMAGE: // 图片消息
                if (convertView == null) {
                    toImageHolder = new ToImageHolder();
                    convertView = inflater.inflate(R.layout.adapter_chat_to_img, null);
                    toImageHolder.time = (TextView) convertView.findViewById(R.id.tv_time);
                    toImageHolder.avatar = (ImageView) convertView.findViewById(R.id.iv_header);
                    toImageHolder.image = (ImageView) convertView.findViewById(R.id.iv_img);
                    convertView.setTag(toImageHolder);
                } else {
                    toImageHolder = (ToImageHolder) convertView.getTag();
                }

                // Same scaling as the incoming image. The params class differs here because this
                // layout places its image with RelativeLayout rules.
                String width2 = bean.getWidth();
                String height2 =  bean.getHeight();
                if (!TextUtils.isEmpty(width2) && !TextUtils.isEmpty(height2)) {
                    int w = Integer.parseInt(width2);
                    int h = Integer.parseInt(height2);

                    RelativeLayout.LayoutParams params = null;

                    if (w > h) {
                        params = new RelativeLayout.LayoutParams(imageSize, h * imageSize / w);
                    } else if (w == h) {
                        params = new RelativeLayout.LayoutParams(imageSize, imageSize);
                    } else if (w < h){
                        params = new RelativeLayout.LayoutParams(w * imageSize / h, imageSize);
                    }
                    // A new params object carries no rules, so LEFT_OF the avatar has to be added
                    // again each time, or the image would lose its place beside the header.
                    params.addRule(RelativeLayout.LEFT_OF, R.id.iv_header);
                    toImageHolder.image.setLayoutParams(params);

                    bindToImage(toImageHolder, bean, position, params.width, params.height);

                } else { // 没有尺寸时按正方形显示
                    // Falls back to a square of imageSize, again with the LEFT_OF rule re-added.
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(imageSize, imageSize);
                    params.addRule(RelativeLayout.LEFT_OF, R.id.iv_header);
                    toImageHolder.image.setLayoutParams(params);
                    bindToImage(toImageHolder, bean, position, imageSize, imageSize);
                }

                break;
            default:
                break;
        }

        return convertView;
    }

    /**
     * The time row is shown or hidden on every bind because a reused row keeps its earlier
     * visibility. Visibility depends on posttime, while the shown text is posttimestamp parsed as
     * a long and passed to DateUtils.formatRelativeTime.
     */
    private void bindFromText(FromTextHolder holder, final ChatInterfaceBean bean, final int position) {
        // 时间
        if (TextUtils.isEmpty(bean.getPosttime())) {
            holder.time.setVisibility(View.GONE);
        } else {
            holder.time.setVisibility(View.VISIBLE);
            String time = DateUtils.formatRelativeTime(Long.parseLong(bean.getPosttimestamp()));
            holder.time.setText(time);
        }

        // 头像
        ImageLoader.displayBlurImage(bean.getFace(), holder.avatar, R.mipmap.default_avatar);

        // 内容
        holder.content.setMaxWidth(maxWidth);
        // The text is read back from the TextView below, so any URLSpans that buildEmojiText left
        // in it can be swapped out.
        holder.content.setText(RichTextLinkifier.buildEmojiText(bean.getContent(), context));

        //给链接添加点击事件
        CharSequence text = holder.content.getText();
        // Each URLSpan is replaced by a UrlClickSpan over the same range, so a tap opens the URL
        // in-app through startWithUrl instead of the default URLSpan action. Start and end offsets
        // come from sp, the original text, because the spans are removed from the copy in style.
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) text;
            URLSpan[] urlSpans = sp.getSpans(0, end, URLSpan.class);
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            for (URLSpan urlSpan : urlSpans) {
                style.removeSpan(urlSpan);
                urlSpan.getURL();
                UrlClickSpan urlClickSpan = new UrlClickSpan(urlSpan.getURL());
                style.setSpan(urlClickSpan, sp.getSpanStart(urlSpan), sp.getSpanEnd(urlSpan), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            holder.content.setText(style);
        }
    }
    /**
     * Outgoing text does not rewrite spans. Instead a listener on the whole TextView opens the
     * first web address that Patterns.WEB_URL finds in the current text. If there is no match, the
     * tap does nothing.
     */
    private void bindToText(final ToTextHolder holder, ChatInterfaceBean bean, final int position) {
        //时间
        if (TextUtils.isEmpty(bean.getPosttime())) {
            holder.time.setVisibility(View.GONE);
        } else {
            holder.time.setVisibility(View.VISIBLE);
            String time = DateUtils.formatRelativeTime(Long.parseLong(bean.getPosttimestamp()));
            holder.time.setText(time);
        }

        // 头像
        ImageLoader.displayBlurImage(bean.getFace(), holder.avatar, R.mipmap.default_avatar);

        // 内容
        holder.content.setMaxWidth(maxWidth);
        holder.content.setText(RichTextLinkifier.buildEmojiText(bean.getContent(), context));
        // 点击跳转Url内容
        holder.content.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The text is read at click time, not bind time, so it always reflects what the
                // reused view shows now.
                CharSequence text = holder.content.getText();
                Matcher matcher = Patterns.WEB_URL.matcher(text);
                if (matcher.find()) {
                    String weburl = matcher.group(0);
                    ZhangHaoMiMaActivity.startWithUrl(context, null, weburl, "0");
                }
            }
        });

    }
    /**
     * Loads the bean's content as an image URL with a corner value of 4 at the given size. A tap
     * wraps that single URL in an ImageBrowser and posts it under event code 4146 for whichever
     * handler listens for that code.
     */
    private void bindFromImage(final FromImageHolder holder, final ChatInterfaceBean bean, final int position, int width, int height) {
        // 时间
        if (TextUtils.isEmpty(bean.getPosttime())) {
            holder.time.setVisibility(View.GONE);
        } else {
            holder.time.setVisibility(View.VISIBLE);
            String time = DateUtils.formatRelativeTime(Long.parseLong(bean.getPosttimestamp()));
            holder.time.setText(time);
        }

        // 头像
        ImageLoader.displayBlurImage(bean.getFace(), holder.avatar, R.mipmap.default_avatar);

        // 图片
        ImageLoader.displayRoundedImageSized(context.getApplicationContext(), bean.getContent(), holder.image, 4, width, height);

        // 点击查看大图
        holder.image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The same one-element array is passed as both URL arrays, with index 0 selected,
                // alongside the tapped view.
                String[] urls = new String[]{bean.getContent()};
                View[] views = new View[]{holder.image};

                ImageBrowser imageBrowser = new ImageBrowser();
                imageBrowser.setImageData(urls, urls, 0, "1", "", views);

                EventDispatcher.post(4146, imageBrowser);
            }
        });
    }
    /**
     * Same flow as bindFromImage, for the outgoing image layout.
     */
    private void bindToImage(final ToImageHolder holder, final ChatInterfaceBean bean, final int position, int width, int height) {
        // 时间
        if (TextUtils.isEmpty(bean.getPosttime())) {
            holder.time.setVisibility(View.GONE);
        } else {
            holder.time.setVisibility(View.VISIBLE);
            String time = DateUtils.formatRelativeTime(Long.parseLong(bean.getPosttimestamp()));
            holder.time.setText(time);
        }

        // 头像
        ImageLoader.displayBlurImage(bean.getFace(), holder.avatar, R.mipmap.default_avatar);

        // 图片
        ImageLoader.displayRoundedImageSized(context.getApplicationContext(), bean.getContent(), holder.image, 4, width, height);

        // 点击查看大图
        holder.image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String[] urls = new String[]{bean.getContent()};
                View[] views = new View[]{holder.image};

                ImageBrowser imageBrowser = new ImageBrowser();
                imageBrowser.setImageData(urls, urls, 0, "1", "", views);

                EventDispatcher.post(4146, imageBrowser);
            }
        });
    }


    /**
     * 自定义聊天url链接的点击事件
     */
    private class UrlClickSpan extends ClickableSpan {
        /**
         * The URL taken from the URLSpan it replaced. onClick uses the adapter's context, so this
         * inner class cannot outlive the adapter.
         */
        private String url;

        public UrlClickSpan(String url) {
            this.url = url;
        }
        @Override
        public void onClick(View widget) {
            //跳转到url详情
            ZhangHaoMiMaActivity.startWithUrl(context, null, url, "0");
        }

    }



    /**
     * Holders cache one row kind's child views in the row's tag, so rebinding avoids repeated
     * findViewById calls.
     */
    public class FromTextHolder {
        public TextView time;
        public ImageView avatar;
        public TextView content;
    }
    public class ToTextHolder {
        public TextView time;
        public ImageView avatar;
        public TextView content;
    }
    public class FromImageHolder {
        public TextView time;
        public ImageView avatar;
        public ImageView image;
    }
    public class ToImageHolder {
        public TextView time;
        public ImageView avatar;
        public ImageView image;
    }

}
