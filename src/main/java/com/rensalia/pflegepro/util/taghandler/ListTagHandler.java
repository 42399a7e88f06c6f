package com.rensalia.pflegepro.util.taghandler;

import android.text.Editable;
import android.text.Html;
import android.text.style.BulletSpan;

import org.xml.sax.XMLReader;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Deque;

/**
 * Lays out the list tags that Html leaves to a tag handler. &lt;ol&gt; is one of them: where Html
 * bullets the items itself, the bullets of an ordered list become numbers when it closes. Where
 * &lt;ul&gt; and &lt;li&gt; come here too, each item starts on a new line with a bullet, or in an
 * ordered list with its number.
 */
public class ListTagHandler implements Html.TagHandler {

    /**
     * One entry per open list: its start in the output, and -1 for an unordered list, else the
     * number of the last item written here.
     */
    private final Deque<int[]> lists = new ArrayDeque<>();

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        boolean ordered = "ol".equalsIgnoreCase(tag);
        if (ordered || "ul".equalsIgnoreCase(tag)) {
            newLine(output);
            if (opening) {
                lists.push(new int[]{output.length(), ordered ? 0 : -1});
            } else if (!lists.isEmpty()) {
                int[] list = lists.pop();
                if (ordered) {
                    numberBullets(output, list[0]);
                }
            }
        } else if ("li".equalsIgnoreCase(tag)) {
            newLine(output);
            if (opening) {
                int[] list = lists.peek();
                if (list != null && list[1] >= 0) {
                    list[1]++;
                    output.append(list[1] + ". ");
                } else {
                    output.append("\u2022 ");
                }
            }
        }
    }

    /**
     * Replaces the bullets Html put on the items since start by "1. ", "2. " and so on.
     */
    private static void numberBullets(Editable output, int start) {
        BulletSpan[] bullets = output.getSpans(start, output.length(), BulletSpan.class);
        Arrays.sort(bullets, Comparator.comparingInt(output::getSpanStart));
        for (int i = bullets.length - 1; i >= 0; i--) {
            int at = output.getSpanStart(bullets[i]);
            output.removeSpan(bullets[i]);
            output.insert(at, (i + 1) + ". ");
        }
    }

    private static void newLine(Editable output) {
        if (output.length() > 0 && output.charAt(output.length() - 1) != '\n') {
            output.append('\n');
        }
    }
}
