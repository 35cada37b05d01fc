/*
 * Turns text into forms a view can show: HTML into a Spanned, bracketed number codes into rendered
 * icons, and app font files into Typefaces. It also applies one value to several views as both
 * text and content description. A single shared instance is reached through getInstance. It keeps
 * no other state, so its methods can be called in any order.
 */
package app.core;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import icons.IconRenderer;

public class TextFormatter {

    /**
     * Created when the class loads, so getInstance normally returns it without entering its null
     * branch.
     */
    private static TextFormatter instance = new TextFormatter();

    public static synchronized TextFormatter getInstance() {
        if (null == instance) {
            instance = new TextFormatter();
        }
        return instance;
    }

    public Spanned toSpanned(String html) {
        //Formata o texto passado como parâmetro e aplica a formatação em tags html
        //Caso a versão do Android seja maior ou igual a Nougat (API 24)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Compact mode separates block elements with single line breaks.
            return Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT);
        } else {
            return Html.fromHtml(html);
        }
    }

    public Typeface getBlackFont(Context context) {
        // Each call loads the font file from assets again; nothing here caches the Typeface.
        return Typeface.createFromAsset(context.getAssets(), "fonts/Product-Sans-Black.ttf");
    }

    public Typeface getBoldFont(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/Product-Sans-Bold.ttf");
    }

    public Typeface getRegularFont(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/Product-Sans.ttf");
    }

    /**
     * Splits on "]" and renders each "[number" chunk as an icon. For "Hi [128512]!" the chunks are
     * "Hi [128512" and "!". The first fails Integer.decode, so it is split on "[" into "Hi ", kept
     * as text, and "128512", which is rendered; "!" is then appended. Decode also accepts hex such
     * as 0x1F600. The "]" delimiters are not written back, and text with no "]" comes back
     * unchanged.
     */
    public String replaceIconCodes(String message, Context context) {
        // alterar códigos de emoji entre colchetes
        try {
            StringBuilder finalMessage = new StringBuilder();
            if (message != null && message.contains("]")) {
                String[] messageChunks = message.split("]");
                if (messageChunks != null)
                    for (String messageChunk : messageChunks) {
                        if (messageChunk.contains("[")) {
                            try {
                                Integer intValue = Integer.decode(messageChunk.replace("[", ""));
                                finalMessage.append(IconRenderer.render(AppDisplayHelper.getInstance().emojiToString(intValue), context));
                            } catch (Exception e) {
                                if (messageChunk.contains("[")) {
                                    // Reassigning messageChunks does not disturb the outer loop,
                                    // which keeps iterating the array it started with.
                                    messageChunks = messageChunk.split("\\[");
                                    if (messageChunks != null)
                                        for (String snackTitleChunk : messageChunks) {
                                            try {
                                                Integer charNumber = Integer.decode(snackTitleChunk);
                                                finalMessage.append(IconRenderer.render(AppDisplayHelper.getInstance().emojiToString(charNumber), context));
                                            } catch (Exception subException) {
                                                finalMessage.append(snackTitleChunk);
                                            }
                                        }
                                } else
                                    finalMessage.append(messageChunk);
                            }
                        } else
                            finalMessage.append(messageChunk);
                    }
                message = finalMessage.toString();
            }
        } catch (Exception e) {
            // On any failure the original message is returned, because message is only replaced
            // after the whole loop finishes.
            CrashReporter.getInstance().logException(e);
        }
        return message;
    }

    /**
     * A null or empty array does nothing; every view gets the text as its content description, and
     * only TextViews also display it.
     */
    public void setSpannedText(Spanned text, View... views) {
        if (null != views && views.length > 0) {
            for (View view : views) {
                view.setContentDescription(text);
                if (view instanceof TextView) {
                    ((TextView) view).setText(text);
                }
            }
        }
    }

    public void setPlainText(String text, View... views) {
        if (null != views && views.length > 0) {
            for (View view : views) {
                view.setContentDescription(text);
                if (view instanceof TextView) {
                    ((TextView) view).setText(text);
                }
            }
        }
    }

}
