/*
 * Builds styled SpannableStrings for TextViews. The two multi-piece builders first join all texts
 * into one string and then walk the same entries again with a running offset, so each span covers
 * exactly its own piece. The single-style helpers go through setContentStyle, which applies every
 * given span to the whole text. addContentStyle and addStartEndContentStyle add spans to an
 * existing string, and appendSpan joins finished pieces into one SpannableStringBuilder.
 */
package com.talderex.lexing.util;

import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.graphics.EmbossMaskFilter;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.MaskFilterSpan;
import android.text.style.ScaleXSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.UnderlineSpan;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class SpannableStringUtils {


    /**
     * Keys are text pieces and values their colors, and LinkedHashMap iteration order fixes where
     * each piece lands. A repeated text keeps its first position and takes the last color put.
     * Returns null for a null or empty map.
     */
    public static SpannableString getSpannableString(LinkedHashMap<String, Integer> colorMap) {
        SpannableString spannableString = null;
        do {
            if (colorMap == null || colorMap.size() == 0) {
                break;
            }
            StringBuilder sb = new StringBuilder();
            Set<Map.Entry<String, Integer>> entrys = colorMap.entrySet();
            for (Map.Entry<String, Integer> entry : entrys) {
                String text = entry.getKey();
                if (text != null) {
                    sb.append(text);
                }
            }
            spannableString = new SpannableString(sb.toString());
            // Running offset: for pieces "Total " and "100", the first color spans 0–6 and the
            // second 6–9.
            int start = 0;
            for (Map.Entry<String, Integer> entry : entrys) {
                String text = entry.getKey();
                Integer color = entry.getValue();
                // A null text was skipped when joining and is skipped here too, keeping offsets
                // aligned; a null color leaves that range uncolored but still advances the offset.
                if (text != null) {
                    int end = start + text.length();
                    if (color != null) {
                        spannableString.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    start = start + text.length();
                }
            }
        } while (false);
        return spannableString;
    }

    /**
     * Same two-pass scheme driven by TextSetting entries; returns null for a null or empty list,
     * and a null element throws at getText.
     */
    public static SpannableString getSpannableStr(ArrayList<TextSetting> settingList) {
        SpannableString spannableString = null;
        do {
            if (settingList == null || settingList.size() == 0) {
                break;
            }
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < settingList.size(); i++) {
                TextSetting textSetting = settingList.get(i);
                String text = textSetting.getText();
                if (text != null) {
                    sb.append(text);
                }
            }
            spannableString = new SpannableString(sb.toString());
            int start = 0;
            for (int i = 0; i < settingList.size(); i++) {
                TextSetting textSetting = settingList.get(i);
                String text = textSetting.getText();
                int color = textSetting.getTextColor();
                int textSize = textSetting.getTextSize();
                if (text != null) {
                    int end = start + text.length();
                    // Zero means "not set" for both size and color, so color 0 (fully transparent)
                    // cannot be applied this way; the size is in dp because the span is built with
                    // dip true.
                    if (textSize != 0) {
                        spannableString.setSpan(new AbsoluteSizeSpan(textSize, true), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    if (color != 0) {
                        spannableString.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    start = start + text.length();
                }
            }
        } while (false);
        return spannableString;
    }

    /**
     * Holds one piece's text, size in dp and ARGB color; a zero size or color means that span is
     * skipped.
     */
    public static class TextSetting {
        public String text;
        public int textSize;
        public int textColor;

        public TextSetting() {
        }

        public TextSetting(String mText, int mTextSize, int mTextColor) {
            this.text = mText;
            this.textSize = mTextSize;
            this.textColor = mTextColor;
        }

        public String getText() {
            return text;
        }

        public void setText(String mText) {
            this.text = mText;
        }

        public int getTextSize() {
            return textSize;
        }

        public void setTextSize(int mTextSize) {
            this.textSize = mTextSize;
        }

        public int getTextColor() {
            return textColor;
        }

        public void setTextColor(int mTextColor) {
            this.textColor = mTextColor;
        }
    }

    public static SpannableString getUnderLineString(String content) {
        return getUnderLineString(content, Typeface.NORMAL);
    }

    /**
     * Styles outside 0–3, the Typeface NORMAL, BOLD, ITALIC and BOLD_ITALIC values, fall back to
     * NORMAL, so 5 becomes 0.
     */
    public static SpannableString getUnderLineString(String content, int style) {
        if (style < 0 || style > 3) {
            style = Typeface.NORMAL;
        }
        return setContentStyle(content, new UnderlineSpan(), new StyleSpan(style));
    }

    public static SpannableString getDeleteLineString(String content) {
        return getDeleteLineString(content, Typeface.NORMAL);
    }

    public static SpannableString getDeleteLineString(String content, int style) {
        if (style < 0 || style > 3) {
            style = Typeface.NORMAL;
        }
        return setContentStyle(content, new StrikethroughSpan(), new StyleSpan(style));
    }

    /**
     * Sizes below 1 are raised to 1 dp; both the subscript and the size span cover the whole text.
     */
    public static SpannableString getUnderLabelString(String underLabelContent, int underLabelTextSize) {
        if (underLabelTextSize < 1) {
            underLabelTextSize = 1;
        }
        return setContentStyle(underLabelContent, new SubscriptSpan(), new AbsoluteSizeSpan(underLabelTextSize, true));
    }

    /**
     * Same clamping as getUnderLabelString, but raising the text with a superscript span.
     */
    public static SpannableString getUpLabelString(String underLabelContent, int underLabelTextSize) {
        if (underLabelTextSize < 1) {
            underLabelTextSize = 1;
        }
        return setContentStyle(underLabelContent, new SuperscriptSpan(), new AbsoluteSizeSpan(underLabelTextSize, true));
    }

    /**
     * LinkMovementMethod is what lets the ClickableSpan receive taps, and the transparent
     * highlight hides the pressed background. With a null TextView only the string is built, so
     * the caller must set these on the view itself.
     */
    public static SpannableString getClickString(String clickContent, TextView tv, ClickableSpan clickableSpan) {
        if (tv != null) {
            tv.setMovementMethod(LinkMovementMethod.getInstance());
            tv.setHighlightColor(Color.TRANSPARENT);
        }
        return setContentStyle(clickContent, clickableSpan);
    }

    /**
     * A null filter becomes a NORMAL blur of radius 2; any extra spans are then laid over the
     * whole text by addContentStyle.
     */
    public static SpannableString getBlurString(String content, BlurMaskFilter blurMaskFilter, Object... otherSpanStyles) {
        if (blurMaskFilter == null) {
            blurMaskFilter = new BlurMaskFilter(2, BlurMaskFilter.Blur.NORMAL);
        }
        SpannableString spannableString = setContentStyle(content, new MaskFilterSpan(blurMaskFilter));
        return addContentStyle(spannableString, otherSpanStyles);
    }

    /**
     * The default emboss uses light direction (1, 1, 1), ambient 0.4, specular 6 and blur radius
     * 3.5.
     */
    public static SpannableString getEmbossString(String content, EmbossMaskFilter embossMaskFilter, Object... otherSpanStyles) {
        if (embossMaskFilter == null) {
            embossMaskFilter = new EmbossMaskFilter(new float[] { 1, 1, 1 }, 0.4f, 6, 3.5f);
        }
        SpannableString spannableString = setContentStyle(content, new MaskFilterSpan(embossMaskFilter));
        return addContentStyle(spannableString, otherSpanStyles);
    }


    /**
     * proportion scales glyph width: 2 doubles it and 0.5 halves it.
     */
    public static SpannableString getScaleXString(String content, float proportion) {
       return setContentStyle(content, new ScaleXSpan(proportion));
    }
    

    /**
     * Null content becomes "", so this never returns null. Null entries in spanStyles are skipped,
     * and each remaining span covers 0 to the full length.
     */
    public static SpannableString setContentStyle(String content, Object... spanStyles) {
        if (content == null) {
            content = "";
        }
        SpannableString spannableString = new SpannableString(content);
        if (spanStyles != null && spanStyles.length != 0) {
            for (Object spanStyle : spanStyles) {
                if (spanStyle != null) {
                    spannableString.setSpan(spanStyle, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return spannableString;
    }

    /**
     * Returns the input, possibly null, unchanged when there is nothing to add; spans are set on
     * the same object passed in.
     */
    public static SpannableString addContentStyle(SpannableString spannableString, Object... spanStyles) {
        if (spannableString == null || spanStyles == null || spanStyles.length == 0) {
        }else {
            for (Object spanStyle : spanStyles) {
                if (spanStyle != null) {
                    spannableString.setSpan(spanStyle, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return spannableString;
    }

    /**
     * Only start > end is rejected here; other out-of-range indices reach setSpan, which throws
     * IndexOutOfBoundsException.
     */
    public static SpannableString addStartEndContentStyle(SpannableString spannableString, int start, int end, Object... spanStyles) {
        if (spannableString == null || start > end || spanStyles == null || spanStyles.length == 0) {
        }else {
            for (Object spanStyle : spanStyles) {
                if (spanStyle != null) {
                    spannableString.setSpan(spanStyle, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return spannableString;
    }

    /**
     * Always returns a builder, empty when nothing usable is given; null pieces are skipped and
     * each appended piece keeps its own spans.
     */
    public static SpannableStringBuilder appendSpan(SpannableString... spannableStrs) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        if (spannableStrs == null || spannableStrs.length == 0) {
        }else {
            for (SpannableString base : spannableStrs) {
                if (base != null) {
                    spannableStringBuilder.append(base);
                }
            }
        }
        return spannableStringBuilder;
    }
}
