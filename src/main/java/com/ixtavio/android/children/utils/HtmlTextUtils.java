/*
 * Reads the SIZE, COLOR, ALIGN and FACE attributes out of an HTML fragment with regular
 * expressions and applies them to Android text widgets. In applyHtml, parseStyle fills a
 * TextViewParams, which then sets size, color, gravity and typeface on the view. fromHtmlWithFace
 * then renders the markup, collapses doubled newlines, trims trailing ones and spans the whole
 * text with the FACE typeface. createStyledEditText builds an EditText from the same attributes
 * directly, and escapeSpecialChars escapes regex metacharacters and some HTML characters in plain
 * text.
 */
package com.ixtavio.android.children.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.TextView;

import com.ixtavio.android.children.application.CapicoMobileApplication;
import com.ixtavio.android.children.view.puzzle.CustomTypefaceSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class HtmlTextUtils {

    private static float defaultScale = 2.0f;
    
    /**
     * The font name is the text between the first FACE=" and the next quote. When the markup has
     * no FACE= attribute, no name is extracted from it.
     */
    public static Spanned fromHtmlWithFace(Context context, String data, Boolean stripTrailingNewLines) {
        String font = "";

        if(data.contains("FACE=")) {
            font = data.split("FACE=\"")[1].split("\"")[0];
        }

        // Newlines are collapsed before the trailing ones are trimmed, so a trailing run of
        // several newlines shrinks to one, which the trim then removes.
        SpannableStringBuilder htmlSpan = new SpannableStringBuilder(stripTrailingNewLines ? trimTrailingNewlines(collapseNewlines(Html.fromHtml(data))) : collapseNewlines(Html.fromHtml(data)));
        // SPAN_EXCLUSIVE_INCLUSIVE makes text that is later appended at the end take the same
        // typeface.
        htmlSpan.setSpan(new CustomTypefaceSpan(FontLoader.loadTypeface(context, font)), 0, htmlSpan.toString().length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        return htmlSpan;
    }

    /**
     * The loop repeats until indexOf finds no doubled newline, so any run of consecutive newlines
     * ends up as a single one.
     */
    private static CharSequence collapseNewlines(CharSequence text) {
        for(int i = TextUtils.indexOf(text, "\n\n"); i >= 0;
                i = TextUtils.indexOf(text, "\n\n")) {
            text = TextUtils.replace(text, new String[] {"\n\n"}, new String[] {"\n"});
        }

        return text;
    }

    /**
     * Only text longer than one character is trimmed, so a lone newline is kept. Otherwise every
     * trailing newline goes: "ab\n\n" becomes "ab" and "\n\n" becomes empty.
     */
    private static CharSequence trimTrailingNewlines(CharSequence text) {
        if(text != null && text.length() > 1) {
            while(text.length() > 0 && text.charAt(text.length() - 1) == '\n') {
                text = text.subSequence(0, text.length() - 1);
            }
        }

        return text;
    }

    /**
     * Each attribute comes from its first match only and stays null in the result when it is
     * absent. SIZE is multiplied by the application font factor and rounded, so SIZE="12" with a
     * factor of 1.5 gives 18. An empty SIZE="" matches the pattern and makes parseInt throw
     * NumberFormatException.
     */
    public static TextViewParams parseStyle(String html_data) {
        TextViewParams params = new TextViewParams();

        final Pattern pattern = Pattern.compile("SIZE=\"([\\d]*)\"");
        final Matcher matcher = pattern.matcher(html_data);

        if(matcher.find()) {
            Integer size = Integer.parseInt(matcher.group(1));
            float factor = CapicoMobileApplication.getTextViewFontSizeFactor();
            params.setSize(Math.round(size * factor));
        }

        // The pattern is not tied to a closing quote, so a longer hex value keeps only its first
        // six digits.
        final Pattern pattern2 = Pattern.compile("COLOR=\"(#[0-9a-fA-F]{6})");
        final Matcher matcher2 = pattern2.matcher(html_data);

        if(matcher2.find()) {
            params.setColor(Color.parseColor(matcher2.group(1)));
        }

        // An ALIGN value other than the four listed leaves align null, so the view keeps its
        // current gravity.
        final Pattern pattern3 = Pattern.compile("ALIGN=\"([a-zA-Z_ ]+)\"");
        final Matcher matcher3 = pattern3.matcher(html_data);

        if(matcher3.find()) {
            String group = matcher3.group(1);

            if("CENTER".equalsIgnoreCase(group)) {
                params.setAlign(Gravity.CENTER);
            }
            else if("RIGHT".equalsIgnoreCase(group)) {
                params.setAlign(Gravity.RIGHT);
            }
            else if("LEFT".equalsIgnoreCase(group)) {
                params.setAlign(Gravity.LEFT);
            }
            else if("JUSTIFY".equalsIgnoreCase(group)) {
                params.setAlign(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            }
        }

        // Only letters and spaces are captured, so the face name stops at the first other
        // character, such as a digit or hyphen.
        final Pattern pattern4 = Pattern.compile("FACE=\"([a-zA-Z ]+)");
        final Matcher matcher4 = pattern4.matcher(html_data);

        if(matcher4.find()) {
            String group = matcher4.group(1);
            params.setFace(matcher4.group(1));
        }

        return params;
    }

    /**
     * The style attributes are applied to the view first. The text that is set afterwards carries
     * its own typeface span taken from the FACE value.
     */
    public static void applyHtml(TextView default_text_view, String html_data) {
        HtmlTextUtils.parseStyle(html_data).applyToTextView(default_text_view);
        default_text_view.setText(HtmlTextUtils.fromHtmlWithFace(default_text_view.getContext(), html_data, true));
    }

    /**
     * Reads the markup directly instead of going through TextViewParams. Size gets no screen-based
     * scaling, ALIGN accepts no underscores, CENTER maps to CENTER_HORIZONTAL and JUSTIFY is not
     * handled.
     */
    public static EditText createStyledEditText(Context context, String html_data) {
        EditText new_edit_text = new EditText(context);
        new_edit_text.setPadding(0, 0, 0, 0);

        final Pattern pattern = Pattern.compile("SIZE=\"([\\d]*)\"");
        final Matcher matcher = pattern.matcher(html_data);

        // the same size as parseStyle gives
        if(matcher.find()) {
            new_edit_text.setTextSize(Math.round(Integer.parseInt(matcher.group(1)) * CapicoMobileApplication.getTextViewFontSizeFactor()));
        }

        final Pattern pattern2 = Pattern.compile("COLOR=\"(#[0-9a-fA-F]{6})");
        final Matcher matcher2 = pattern2.matcher(html_data);

        if(matcher2.find()) {
            new_edit_text.setTextColor(Color.parseColor(matcher2.group(1)));
        }

        final Pattern pattern3 = Pattern.compile("ALIGN=\"([a-zA-Z ]+)\"");
        final Matcher matcher3 = pattern3.matcher(html_data);

        if(matcher3.find()) {
            String group = matcher3.group(1);

            if("CENTER".equalsIgnoreCase(group)) {
                new_edit_text.setGravity(Gravity.CENTER_HORIZONTAL);
            }
            else if("RIGHT".equalsIgnoreCase(group)) {
                new_edit_text.setGravity(Gravity.RIGHT);
            }
            else if("LEFT".equalsIgnoreCase(group)) {
                new_edit_text.setGravity(Gravity.LEFT);
            }
        }

        final Pattern pattern4 = Pattern.compile("FACE=\"([a-zA-Z ]+)");
        final Matcher matcher4 = pattern4.matcher(html_data);

        if(matcher4.find()) {
            new_edit_text.setTypeface(FontLoader.loadTypeface(context, matcher4.group(1)));
        }

        return new_edit_text;

    }

    /** Echappe les caracteres speciaux d'expression reguliere et certains caracteres HTML ; renvoie une chaine vide si le texte est null. */
    public static String escapeSpecialChars(String text) {
        if(text == null) {
            return "";
        }

        //Creation d'un StringBuilder
        StringBuilder result = new StringBuilder();

        //Parcourt des caracteres
        char[] arrayChar = text.toCharArray();
        // Each character is written once. The regex metacharacters ? ( ) + * . get a backslash,
        // the apostrophe and angle brackets become HTML entities, and the accented cases append
        // the character unchanged. Example: a.b<c becomes a\.b&lt;c.
        for(int i=0; i<arrayChar.length; i++) {
            boolean isSpecialChar = true;
            switch(arrayChar[i]) {
            case '?':
                result.append("\\?");
                break;

            case '(':
                result.append("\\(");
                break;

            case ')':
                result.append("\\)");
                break;

            case '+':
                result.append("\\+");
                break;

            case '*':
                result.append("\\*");
                break;

            case '.':
                result.append("\\.");
                break;

            case 'é':
                result.append("é");
                break;

            case '\'':
                result.append("&apos;");
                break;

            case '<':
                result.append("&lt;");
                break;

            case '>':
                result.append("&gt;"); //equivalent du signe suprieur à
                break;

            case 'è':
                result.append("è");
                break;

            case 'ç':
                result.append("ç");
                break;

            case 'û':
                result.append("û");
                break;

            default:
                //Nous savons ici que cela n'est pas un caractere special
                isSpecialChar = false;
                break;
            }

            //Si ce caractere n'a pas été modifie
            if(!isSpecialChar) {
                result.append(arrayChar[i]);
            }
        }
        return result.toString();
    }

    /**
     * Holds style values parsed from markup. Null fields are skipped when the values are applied,
     * so only attributes present in the HTML change the widget.
     */
    public static class TextViewParams{
        public Integer size;
        public Integer color;
        public Integer align;
        public String face;

        public void setSize(Integer size){
            this.size = size;
        }

        public void setColor(Integer color){
            this.color = color;
        }

        public void setAlign(Integer align){
            this.align = align;
        }

        public void setFace(String face){
            this.face = face;
        }

        public TextView applyToTextView(TextView text_view){
            DisplayMetrics metrics = text_view.getContext().getResources().getDisplayMetrics();
            // Physical screen diagonal in inches: 1080x1920 px at 480 dpi is 2.25 by 4 inches, a
            // diagonal of about 4.59.
            float screenSize = (float)Math.sqrt(Math.pow(metrics.widthPixels/metrics.xdpi, 2) + Math.pow(metrics.heightPixels/metrics.ydpi, 2));
            if(size != null) {
                // The width/height term is integer division, so it adds 0 in portrait and 1 in
                // landscape when the width is under twice the height. Example: size 12 on the
                // portrait screen above gives 12 * 4.59 / 6, about 9.2 sp.
                text_view.setTextSize(size * (metrics.widthPixels/metrics.heightPixels + screenSize)/6);
            }
            if(color != null) {
                text_view.setTextColor(color);
            }
            if(align != null) {
                text_view.setGravity(align);
            }
            if(face != null) {
                text_view.setTypeface(FontLoader.loadTypeface(text_view.getContext(), face));
            }

            return text_view;

        }


        public EditText applyToEditText(EditText edit_text){
            edit_text.setPadding(0, 0, 0, 0);

            DisplayMetrics metrics = edit_text.getContext().getResources().getDisplayMetrics();
            float screenSize = (float)Math.sqrt(Math.pow(metrics.widthPixels/metrics.xdpi, 2) + Math.pow(metrics.heightPixels/metrics.ydpi, 2));
            
            if(size != null) {
                edit_text.setTextSize(size * (metrics.widthPixels/metrics.heightPixels + screenSize)/6);
            }
            if(color != null) {
                edit_text.setTextColor(color);
            }
            if(align != null) {
                edit_text.setGravity(align);
            }
            if(face != null) {
                edit_text.setTypeface(FontLoader.loadTypeface(edit_text.getContext(), face));
            }

            return edit_text;
        }

        @Override
        public String toString() {
            return "TextViewParams [size=" + size + ", color=" + color + ", align=" + align + ", face=" + face + "]";
        }
    }
}
