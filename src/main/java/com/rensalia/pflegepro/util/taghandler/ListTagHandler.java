package com.rensalia.pflegepro.util.taghandler;

import android.text.Editable;
import android.text.Html;

import org.xml.sax.XMLReader;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Lays out the list tags that Html leaves to a tag handler (&lt;ol&gt;, and &lt;ul&gt;/&lt;li&gt; where the
 * platform does not handle them): each item starts on a new line with a bullet, or in an ordered
 * list with its number.
 */
public class ListTagHandler implements Html.TagHandler {

    /**
     * One counter per open list: -1 for an unordered list, else the number of the last item.
     */
    private final Deque<int[]> lists = new ArrayDeque<>();

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if ("ul".equalsIgnoreCase(tag) || "ol".equalsIgnoreCase(tag)) {
            if (opening) {
                lists.push(new int[]{"ol".equalsIgnoreCase(tag) ? 0 : -1});
            } else if (!lists.isEmpty()) {
                lists.pop();
            }
            newLine(output);
        } else if ("li".equalsIgnoreCase(tag)) {
            if (opening) {
                newLine(output);
                int[] counter = lists.peek();
                if (counter != null && counter[0] >= 0) {
                    counter[0]++;
                    output.append(counter[0] + ". ");
                } else {
                    output.append("\u2022 ");
                }
            } else {
                newLine(output);
            }
        }
    }

    private static void newLine(Editable output) {
        if (output.length() > 0 && output.charAt(output.length() - 1) != '\n') {
            output.append('\n');
        }
    }
}
