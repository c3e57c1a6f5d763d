/*
 * Turns post, topic and ad text into styled text for display. Web addresses become clickable link
 * spans or link icons. Text between two '#' signs becomes a clickable topic that opens
 * CircleTopicDeatialAty. Emoji codes recognised by SmileyManager become 20dp image spans, centred
 * on the text line. Each public static method wraps the input in a SpannableStringBuilder or
 * SpannableString and, where it has one, runs a URL pass first, then a single combined
 * topic-or-emoji regex pass; spans are attached without changing any character, so match offsets
 * stay valid throughout.
 */
package com.dramevik.bbs.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.view.View;

import com.common.view.EmojiIndexSpan;
import com.velvavo.lib.utils.AnalyticsTracker;
import com.velvavo.lib.utils.Logger2;
import com.dramevik.bbs.R;
import com.dramevik.bbs.analytics.AdManager;
import com.dramevik.bbs.entity.CircleAdEntity;
import com.dramevik.bbs.launch.ZhangHaoMiMaActivity;
import com.dramevik.bbs.truckfriends.CircleTopicDeatialAty;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Every span created here keeps a reference to the Context passed in and starts activities with it
 * on click, so that Context stays reachable for as long as the returned text and its spans are.
 */
public class RichTextLinkifier {

    /**
     * Matches '#', then one or more characters that are printable ASCII (Java's \p{Print} without
     * UNICODE_CHARACTER_CLASS) or CJK unified ideographs and are not '#', then a closing '#'. For
     * example "#高速 路况#" matches whole, "#a##b#" yields "#a#" and then "#b#", and a full-width
     * comma inside the two '#' signs prevents a match.
     */
    private static final String TOPIC_PATTERN = "#[\\p{Print}\\p{InCJKUnifiedIdeographs}&&[^#]]+#";

    /**
     * web链接地址匹配
     */
    public static final String URL_PATTERN = "((http[s]{0,1}|ftp)://[a-zA-Z0-9\\.\\-]+\\.([a-zA-Z]{2,4})(:\\d+)?(/[a-zA-Z0-9\\.\\-~!@#$%^&*+?:_/=<>]*)?)";

    /**
     * Shared by every method. It is reassigned from SmileyManager.getInstance() at the start of
     * each call, then read for the emoji pattern string and for the drawable of each matched code.
     */
    static SmileyManager emojiHelper;

    /**
     * web链接地址的处理
     */
    public static SpannableStringBuilder linkifyUrls(Context context, CharSequence text) {
        // The builder holds its own copy of the text, so the caller's CharSequence gets no spans.
        // The matcher reads the builder, and setSpan leaves its characters untouched, so start and
        // end stay valid across iterations.
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        Pattern WEB_URL = Pattern.compile(URL_PATTERN);
        Matcher matcher = WEB_URL.matcher(ssb);
        while (matcher.find()) {
            final String url = matcher.group().toString();
            // Each match gets its own PasswordLinkSpan holding that URL's text.
            // SPAN_INCLUSIVE_INCLUSIVE means text later inserted at either edge of the range
            // becomes part of the span.
            PasswordLinkSpan linkSpan = new PasswordLinkSpan(context, url);
            ssb.setSpan(linkSpan, matcher.start(), matcher.end(),
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return ssb;
    }


    /**
     * Full formatting for post text. Web addresses become a 90×16dp link icon that opens
     * ZhangHaoMiMaActivity with the URL. Topics become coloured clickable spans that send an
     * analytics event and open the topic screen. Emoji codes become 20dp images.
     */
    public static SpannableStringBuilder linkifyAll(String str, Context context) {
        SmileyManager.init(context);
        emojiHelper = SmileyManager.getInstance();
        // Group 1 is a topic and group 2 an emoji. When both could start at the same position the
        // topic alternative is tried first, and a topic match consumes everything up to its
        // closing '#', so an emoji code inside a topic stays text.
        String pattern = ("(" + TOPIC_PATTERN + ")|(" + emojiHelper.getPatternString() + ")");
        SpannableStringBuilder ssb = new SpannableStringBuilder(str);
        Pattern WEB_URL = Pattern.compile(URL_PATTERN);
        // URLs are spanned before topics and emoji; both passes scan the same unchanged characters
        // of ssb.
        Matcher webUrlMatcher = WEB_URL.matcher(ssb);
        while (webUrlMatcher.find()) {
            final String url = webUrlMatcher.group().toString();

            // A separate Drawable is fetched for each URL, and its bounds fix the icon at 90×16dp
            // no matter how long the URL is.
            Drawable drawable = context.getResources().getDrawable(R.mipmap.moment_web_links);
            drawable.setBounds(0, 0, UserHelper.dipToPx(context, 90.0F), UserHelper.dipToPx(context, 16.0F));
            // url is captured per loop iteration, so each icon opens its own address rather than
            // the last one found.
            LinkIconSpan linkSpan = new LinkIconSpan(drawable, DynamicDrawableSpan.ALIGN_BOTTOM) {
                @Override
                public void onClick(View v) {
                    // The extras "path", "biaoti" and "type" are what ZhangHaoMiMaActivity
                    // receives here. linkifyTruncated builds the same extras, so change both
                    // together.
                    Intent putBuy = new Intent(context, ZhangHaoMiMaActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("path", url);
                    bundle.putString("biaoti", "");
                    bundle.putString("type", "0");
                    putBuy.putExtras(bundle);
                    context.startActivity(putBuy);

                }
            };
            // The icon span covers exactly the matched URL range, from matcher start to end.
            ssb.setSpan(linkSpan, webUrlMatcher.start(), webUrlMatcher.end(),
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }

        // URL spans set above do not alter the text, so offsets from this matcher line up with the
        // same builder.
        Matcher matcher = Pattern.compile(pattern).matcher(ssb);
        while (matcher.find()) {
            String topic = matcher.group(1); //话题
            String face = matcher.group(2); //表情

            if (topic != null) {
                int start = matcher.start(1);
                int length = topic.length();
                // end equals matcher.end(1); for example "#油价#" found at index 5 gives the range 5
                // to 9.
                int end = start + length;

                ColoredLinkSpan topicSpan = new ColoredLinkSpan(context) {

                    @Override
                    public void onClick(View widget) {
                        // The topic is reported with its two '#' signs removed and surrounding
                        // spaces trimmed, so "# 油价 #" becomes "油价". The same value is passed on as
                        // topic_title.
                        AnalyticsTracker.onEventValue(context, "卡友圈交互行为", "点击热门话题-动态",
                                topic.substring(1, topic.length() - 1).trim());
                        Intent putBuy = new Intent(context, CircleTopicDeatialAty.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("topic_title", topic.substring(1, topic.length() - 1).trim());
                        // Every topic launch in this class sends type "2" together with
                        // topic_title.
                        bundle.putString("type", "2");
                        putBuy.putExtras(bundle);
                        context.startActivity(putBuy);
                    }
                };
                TextPaint paint = new TextPaint();
                paint.setColor(context.getResources().getColor(R.color.color_4d6f99));
                topicSpan.updateDrawState(paint);
                // 18 is the value of Spanned.SPAN_INCLUSIVE_INCLUSIVE, the same behaviour the URL
                // spans get through the named constant.
                ssb.setSpan(topicSpan, start, end, 18);
            }

            if (face != null) {
                int start = matcher.start(2);
                int length = face.length();
                int end = start + length;
                // If no drawable comes back for the matched code, that code is left as plain text.
                Drawable drawable = emojiHelper.getDrawable(face);
                if (drawable != null) {
                    // The 20×20dp bounds set here are what draw and getSize below read back
                    // through getDrawable().getBounds().
                    drawable.setBounds(0, 0, UserHelper.dipToPx(context, 20.0F), UserHelper.dipToPx(context, 20.0F));
                    ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM) {
                        @Override
                        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
                            Drawable b = getDrawable();
                            Paint.FontMetricsInt fm = paint.getFontMetricsInt();
                            // Centres the image on the middle of the text line around baseline y.
                            // With y 100, ascent -40 and descent 10, the line centre is (110 + 60)
                            // / 2 = 85. A 60px image is then drawn from 55 to 115, since the
                            // bounds start at 0 and bottom is the height.
                            int transY = (y + fm.descent + y + fm.ascent) / 2 - b.getBounds().bottom / 2;
                            // save and restore keep the translation from affecting anything drawn
                            // after the image.
                            canvas.save();
                            canvas.translate(x, transY);
                            b.draw(canvas);
                            canvas.restore();
                        }

                        @Override
                        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
                            Rect rect = getDrawable().getBounds();
                            if (fm != null) {
                                Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
                                int fontHeight = fmPaint.bottom - fmPaint.top;
                                int drHeight = rect.bottom - rect.top;
                                int centerY = drHeight / 2 - fontHeight / 4;
                                fm.ascent = -drHeight / 2 - fontHeight / 4;
                                fm.descent = centerY;
                                fm.top = -drHeight / 2 - fontHeight / 4;
                                fm.bottom = centerY;
                            }
                            return rect.right;
                        }
                    };
                    ssb.setSpan(imageSpan, start, end, 18);
                }
            }
        }

        return ssb;
    }


    /**
     * 超过四行或八十个字符就截断
     */
    public static SpannableStringBuilder linkifyTruncated(String str, Context context) {
        // hasLine marks that the four-line rule has already handled the text, so the character
        // rule below is skipped.
        boolean hasLine = false;
        if (str.contains("\n")) {
            // String.split drops trailing empty strings, so "a\nb\nc\n" gives three parts and
            // falls through to the character rule.
            String[] strings = str.split("\n");
            if (strings.length >= 4) {
                // Only the first four lines are kept. When the fourth line is longer than 6
                // characters, its last 6 are removed: lines "a", "b", "c", "abcdefgh" give
                // "a\nb\nc\nab".
                str = strings[0] + "\n" + strings[1] + "\n" + strings[2] + "\n" + strings[3];
                if (strings[3].length() > 6) {
                    str = str.substring(0, str.length() - 6);
                }
                // If the four joined lines are still over 80 characters, the result is cut to its
                // first 74.
                if (str.length() > 80) {
                    str = str.substring(0, 74);
                }
                hasLine = true;
            }
        }
        if (!hasLine) {
            // The text minus its last character is compared with 80, so only strings of 82 or more
            // characters are cut. A string of 81 passes whole, while one of 100 becomes its first
            // 80 here and its first 74 below.
            String trimmed = str.substring(0, str.length() - 1);
            if (trimmed.length() > 80) {
                trimmed = str.substring(0, 80);
                hasLine = true;
            }
            if (hasLine) {
                // Removing 6 from the 80-character cut leaves 74, the same length the four-line
                // branch cuts to.
                str = trimmed.substring(0, trimmed.length() - 6);
            }
        }


        // From here the text is formatted as in linkifyAll: URL icon pass first, then topics and
        // emoji. The only difference is that a topic click sends no analytics event.
        SmileyManager.init(context);
        emojiHelper = SmileyManager.getInstance();
        String pattern = ("(" + TOPIC_PATTERN + ")|(" + emojiHelper.getPatternString() + ")");
        SpannableStringBuilder ssb = new SpannableStringBuilder(str);
        Pattern WEB_URL = Pattern.compile(URL_PATTERN);
        Matcher webUrlMatcher = WEB_URL.matcher(ssb);
        while (webUrlMatcher.find()) {
            final String url = webUrlMatcher.group().toString();
            Drawable drawable = context.getResources().getDrawable(R.mipmap.moment_web_links);
            drawable.setBounds(0, 0, UserHelper.dipToPx(context, 90.0F), UserHelper.dipToPx(context, 16.0F));
            // Same icon size, target activity and extras as the linkifyAll URL icon; keep the two
            // in step.
            LinkIconSpan linkSpan = new LinkIconSpan(drawable, DynamicDrawableSpan.ALIGN_BOTTOM) {
                @Override
                public void onClick(View v) {
                    Intent putBuy = new Intent(context, ZhangHaoMiMaActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("path", url);
                    bundle.putString("biaoti", "");
                    bundle.putString("type", "0");
                    putBuy.putExtras(bundle);
                    context.startActivity(putBuy);
                }
            };
            ssb.setSpan(linkSpan, webUrlMatcher.start(), webUrlMatcher.end(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        Matcher matcher = Pattern.compile(pattern).matcher(ssb);
        while (matcher.find()) {
            String topic = matcher.group(1); //话题
            String face = matcher.group(2); //表情
            if (topic != null) {
                int start = matcher.start(1);
                int length = topic.length();
                int end = start + length;
                ColoredLinkSpan topicSpan = new ColoredLinkSpan(context) {
                    @Override
                    public void onClick(View widget) {
                        // Unlike linkifyAll, no AnalyticsTracker event is sent before the topic
                        // screen opens.
                        Intent putBuy = new Intent(context, CircleTopicDeatialAty.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("topic_title", topic.substring(1, topic.length() - 1).trim());
                        bundle.putString("type", "2");
                        putBuy.putExtras(bundle);
                        context.startActivity(putBuy);
                    }
                };
                TextPaint paint = new TextPaint();
                paint.setColor(context.getResources().getColor(R.color.color_4d6f99));
                topicSpan.updateDrawState(paint);
                ssb.setSpan(topicSpan, start, end, 18);
            }

            if (face != null) {
                int start = matcher.start(2);
                int length = face.length();
                int end = start + length;
                Drawable drawable = emojiHelper.getDrawable(face);
                if (drawable != null) {
                    drawable.setBounds(0, 0, UserHelper.dipToPx(context, 20.0F), UserHelper.dipToPx(context, 20.0F));
                    // The image span's draw and getSize arithmetic matches linkifyAll line for
                    // line, so a change to centring must be made in every copy.
                    ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM) {
                        @Override
                        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
                            Drawable b = getDrawable();
                            Paint.FontMetricsInt fm = paint.getFontMetricsInt();
                            int transY = (y + fm.descent + y + fm.ascent) / 2 - b.getBounds().bottom / 2;
                            canvas.save();
                            canvas.translate(x, transY);
                            b.draw(canvas);
                            canvas.restore();
                        }

                        @Override
                        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
                            Rect rect = getDrawable().getBounds();
                            if (fm != null) {
                                Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
                                int fontHeight = fmPaint.bottom - fmPaint.top;
                                int drHeight = rect.bottom - rect.top;
                                int centerY = drHeight / 2 - fontHeight / 4;
                                fm.ascent = -drHeight / 2 - fontHeight / 4;
                                fm.descent = centerY;
                                fm.top = -drHeight / 2 - fontHeight / 4;
                                fm.bottom = centerY;
                            }
                            return rect.right;
                        }
                    };
                    ssb.setSpan(imageSpan, start, end, 18);
                }
            }
        }
        return ssb;
    }


    /**
     * 话题的处理
     */
    public static SpannableStringBuilder linkifyTopics(String str, Context context) {
        // Only the combined topic/emoji pass runs here, so URLs stay plain text.
        SmileyManager.init(context);
        emojiHelper = SmileyManager.getInstance();
        String pattern = ("(" + TOPIC_PATTERN + ")|(" + emojiHelper.getPatternString() + ")");
        SpannableStringBuilder ssb = new SpannableStringBuilder(str);
        Matcher matcher = Pattern.compile(pattern).matcher(ssb);
        while (matcher.find()) {
            String topic = matcher.group(1); //话题
            String face = matcher.group(2); //表情

            if (topic != null) {
                int start = matcher.start(1);
                int length = topic.length();
                int end = start + length;

                // Unlike linkifyAll and linkifyTruncated, no colour is applied to this topic span
                // here.
                ColoredLinkSpan topicSpan = new ColoredLinkSpan(context) {

                    @Override
                    public void onClick(View widget) {
                        Intent putBuy = new Intent(context, CircleTopicDeatialAty.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("topic_title", topic.substring(1, topic.length() - 1).trim());
                        bundle.putString("type", "2");
                        putBuy.putExtras(bundle);
                        context.startActivity(putBuy);
                    }
                };

                ssb.setSpan(topicSpan, start, end, 18);
            }

            if (face != null) {
                int start = matcher.start(2);
                int length = face.length();
                int end = start + length;
                Drawable drawable = emojiHelper.getDrawable(face);
                if (drawable != null) {
                    drawable.setBounds(0, 0, UserHelper.dipToPx(context, 20.0F), UserHelper.dipToPx(context, 20.0F));
                    // Same centred 20dp emoji image span as in linkifyAll.
                    ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM) {
                        @Override
                        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
                            Drawable b = getDrawable();
                            Paint.FontMetricsInt fm = paint.getFontMetricsInt();
                            int transY = (y + fm.descent + y + fm.ascent) / 2 - b.getBounds().bottom / 2;
                            canvas.save();
                            canvas.translate(x, transY);
                            b.draw(canvas);
                            canvas.restore();
                        }

                        @Override
                        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
                            Rect rect = getDrawable().getBounds();
                            if (fm != null) {
                                Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
                                int fontHeight = fmPaint.bottom - fmPaint.top;
                                int drHeight = rect.bottom - rect.top;
                                int centerY = drHeight / 2 - fontHeight / 4;
                                fm.ascent = -drHeight / 2 - fontHeight / 4;
                                fm.descent = centerY;
                                fm.top = -drHeight / 2 - fontHeight / 4;
                                fm.bottom = centerY;
                            }
                            return rect.right;
                        }
                    };
                    ssb.setSpan(imageSpan, start, end, 18);
                }
            }

        }
        return ssb;
    }


    /**
     * 广告的处理
     */
    public static SpannableStringBuilder linkifyAd(final Context context, final CircleAdEntity ad, final int position, final String type) {
        // The emoji pattern is re-read on every call, so the topic/emoji regex is rebuilt each
        // time.
        SmileyManager.init(context);
        emojiHelper = SmileyManager.getInstance();
        String pattern = ("(" + TOPIC_PATTERN + ")|(" + emojiHelper.getPatternString() + ")");
        // The click URL is appended directly after the ad content with no separator. trim removes
        // whitespace only from the two ends of the joined string.
        final String str = ad.getAdContent() + ad.getAdClickUrl();
        SpannableStringBuilder ssb = new SpannableStringBuilder(str.trim());
        Pattern WEB_URL = Pattern.compile(URL_PATTERN);
        Matcher webUrlMatcher = WEB_URL.matcher(ssb);
        while (webUrlMatcher.find()) {
            final String adUrl = webUrlMatcher.group().toString();
            // The ad link icon keeps its intrinsic minimum size, unlike the fixed 90×16dp icon
            // used for post links.
            Drawable drawable = context.getResources().getDrawable(R.mipmap.moment_list_ad_link);
            int width = drawable.getMinimumWidth();
            int height = drawable.getMinimumHeight();
            drawable.setBounds(0, 0, width, height);
            LinkIconSpan linkSpan = new LinkIconSpan(drawable, DynamicDrawableSpan.ALIGN_BOTTOM) {
                @Override
                public void onClick(View v) {
                // Click reporting happens only for the "hot" and "allNewest" lists; any other type
                // skips the report but still routes the click. position is zero-based, so position
                // 0 is reported as "卡友圈-热门-1".
                if ("hot".equals(type)) { // 热门
                    AdManager.getInstance().reportCircleAdClick(ad , "卡友圈-热门-" +  (position + 1));
                } else if ("allNewest".equals(type)) { // 全部-最新
                    AdManager.getInstance().reportCircleAdClick(ad , "卡友圈-全部-最新-" + (position + 1));
                }
                Logger2.info("Tag", "卡友圈广告点击链接 :  " + adUrl);
                    if (ad != null){
                        // adUrl is only logged; the whole ad entity is what AdRouter receives to
                        // handle the click.
                        AdRouter.handleCircleAdClick(context, ad);
                    }
            }
        };
            ssb.setSpan(linkSpan, webUrlMatcher.start(), webUrlMatcher.end(),
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }

        Matcher matcher = Pattern.compile(pattern).matcher(ssb);
        while (matcher.find()) {
            final String topic = matcher.group(1);
            String face = matcher.group(2);

            if (topic != null) {
                int start = matcher.start(1);
                int length = topic.length();
                int end = start + length;

                ColoredLinkSpan topicSpan = new ColoredLinkSpan(context) {

                    @Override
                    public void onClick(View widget) {
                        // The log shows the topic with its '#' signs removed but not trimmed; the
                        // topic_title extra passed on is trimmed.
                        Logger2.info("Tag", "话题点击  :   " + topic.substring(1, topic.length() - 1));
                        Intent putBuy = new Intent(context, CircleTopicDeatialAty.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("topic_title", topic.substring(1, topic.length() - 1).trim());
                        bundle.putString("type", "2");
                        putBuy.putExtras(bundle);
                        context.startActivity(putBuy);
                    }
                };

                ssb.setSpan(topicSpan, start, end, 18);
            }

            if (face != null) {
                int start = matcher.start(2);
                int length = face.length();
                int end = start + length;
                Drawable drawable = emojiHelper.getDrawable(face);
                if (drawable != null) {
                    drawable.setBounds(0, 0, UserHelper.dipToPx(context, 20.0F), UserHelper.dipToPx(context, 20.0F));
                    // Same centred 20dp emoji image span as in linkifyAll.
                    ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM) {
                        @Override
                        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
                            Drawable b = getDrawable();
                            Paint.FontMetricsInt fm = paint.getFontMetricsInt();
                            int transY = (y + fm.descent + y + fm.ascent) / 2 - b.getBounds().bottom / 2;
                            canvas.save();
                            canvas.translate(x, transY);
                            b.draw(canvas);
                            canvas.restore();
                        }

                        @Override
                        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
                            Rect rect = getDrawable().getBounds();
                            if (fm != null) {
                                Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
                                int fontHeight = fmPaint.bottom - fmPaint.top;
                                int drHeight = rect.bottom - rect.top;
                                int centerY = drHeight / 2 - fontHeight / 4;
                                fm.ascent = -drHeight / 2 - fontHeight / 4;
                                fm.descent = centerY;
                                fm.top = -drHeight / 2 - fontHeight / 4;
                                fm.bottom = centerY;
                            }
                            return rect.right;
                        }
                    };
                    ssb.setSpan(imageSpan, start, end, 18);
                }
            }
        }
        return ssb;
    }


    /**
     * 表情混排，可在开头留出序号标记的位置
     */
    public static SpannableString buildEmojiText(String str, Context context, int... indexsAndType) {
        SmileyManager.init(context);
        emojiHelper = SmileyManager.getInstance();
        String pattern = ("(" + TOPIC_PATTERN + ")|(" + emojiHelper.getPatternString() + ")");
        SpannableStringBuilder ssb = null;
        // indexsAndType chooses a placeholder prefix. One value reserves "0" plus two spaces; two
        // values reserve "0" plus three spaces; no values leaves the text as is. The prefix is
        // later covered by EmojiIndexSpan spans.
        if (indexsAndType.length > 0) {
            if (indexsAndType.length == 1) {
                ssb = new SpannableStringBuilder("0  " + str); // 用于留出位置显示是第几个
            } else if (indexsAndType.length == 2) {
                ssb = new SpannableStringBuilder("0   " + str);
            }
        } else {
            ssb = new SpannableStringBuilder(str);
        }

        // Topics are still matched, so emoji inside a topic are consumed as text, but no topic
        // span is attached; only emoji get images.
        Matcher matcher = Pattern.compile(pattern).matcher(ssb);
        while (matcher.find()) {
            String topic = matcher.group(1);
            String face = matcher.group(2); //表情

            if (face != null) {
                int start = matcher.start(2);
                int length = face.length();
                int end = start + length;
                Drawable drawable = emojiHelper.getDrawable(face);
                if (drawable != null) {
                    drawable.setBounds(0, 0, UserHelper.dipToPx(context, 20.0F), UserHelper.dipToPx(context, 20.0F));
                    ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM) {
                        @Override
                        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
                            Drawable b = getDrawable();
                            Paint.FontMetricsInt fm = paint.getFontMetricsInt();
                            int transY = (y + fm.descent + y + fm.ascent) / 2 - b.getBounds().bottom / 2;
                            canvas.save();
                            canvas.translate(x, transY);
                            b.draw(canvas);
                            canvas.restore();
                        }

                        @Override
                        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
                            Rect rect = getDrawable().getBounds();
                            if (fm != null) {
                                Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
                                int fontHeight = fmPaint.bottom - fmPaint.top;
                                int drHeight = rect.bottom - rect.top;
                                int centerY = drHeight / 2 - fontHeight / 4;
                                fm.ascent = -drHeight / 2 - fontHeight / 4;
                                fm.descent = centerY;
                                fm.top = -drHeight / 2 - fontHeight / 4;
                                fm.bottom = centerY;
                            }
                            return rect.right;
                        }
                    };
                    ssb.setSpan(imageSpan, start, end, 18);
                }
            }
        }

        // SpannableString copies the emoji spans set above, and the index spans are then added on
        // top of them.
        SpannableString valueSpanned = new SpannableString(ssb);

        if(indexsAndType.length == 1){
            EmojiIndexSpan span0 = new EmojiIndexSpan(context, indexsAndType[0]);
            // With one value, the index span covers positions 0 and 1, the digit "0" and the first
            // space.
            valueSpanned.setSpan(span0,  0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }else if(indexsAndType.length == 2){
            EmojiIndexSpan span0 = new EmojiIndexSpan(context, indexsAndType[0]);
            EmojiIndexSpan span1 = new EmojiIndexSpan(context, indexsAndType[1]);

            // With two values, the first span covers the "0" at position 0 and the second covers
            // the space at position 2, so the spaces at 1 and 3 separate them from each other and
            // from the text.
            valueSpanned.setSpan(span0,  0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            valueSpanned.setSpan(span1, 2, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return valueSpanned;
    }

    /**
     * 处理表情混排问题
     */
    public static SpannableString linkifyEmojis(Context context,String text){
        // Emoji only: the pattern is the emoji pattern alone, so group() is the whole code, and
        // topics and URLs stay plain text.
        SmileyManager.init(context);
        emojiHelper = SmileyManager.getInstance();
        // A SpannableString is enough here, since the text is only given spans and never edited.
        final SpannableString pics = new SpannableString(text);
        Matcher matcher = Pattern.compile(emojiHelper.getPatternString()).matcher(pics);
        while (matcher.find()) {
            String message = matcher.group();  //表情
            int iStart = matcher.start();
            Drawable drawable = emojiHelper.getDrawable(message);
            if (drawable != null) {
                drawable.setBounds(0, 0, UserHelper.dipToPx(context, 20.0F), UserHelper.dipToPx(context, 20.0F));
                ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM){
                    @Override
                    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
                        Drawable b = getDrawable();
                        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
                        // Same centring as in linkifyAll: the image midpoint is placed on the
                        // midpoint between baseline plus ascent and baseline plus descent.
                        int transY = (y + fm.descent + y + fm.ascent) / 2 - b.getBounds().bottom / 2;
                        canvas.save();
                        canvas.translate(x, transY);
                        b.draw(canvas);
                        canvas.restore();
                    }

                    @Override
                    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
                        Rect rect = getDrawable().getBounds();
                        if (fm != null) {
                            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
                            int fontHeight = fmPaint.bottom - fmPaint.top;
                            int drHeight = rect.bottom - rect.top;
                            int centerY = drHeight / 2 - fontHeight / 4;
                            fm.ascent = -drHeight / 2 - fontHeight / 4;
                            fm.descent = centerY;
                            fm.top = -drHeight / 2 - fontHeight / 4;
                            fm.bottom = centerY;
                        }
                        return rect.right;
                    }
                };
                // SPAN_EXCLUSIVE_EXCLUSIVE is used here instead of the inclusive flag 18 used
                // elsewhere, so text inserted at the image's edges does not become part of it.
                pics.setSpan(imageSpan, iStart, iStart + message.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return pics;
    }
}
