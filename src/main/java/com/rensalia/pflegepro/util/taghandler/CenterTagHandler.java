/*
 * The opening center tag ends the current line and leaves a zero-length marker span at the end of
 * the output. The closing tag takes the last marker found, removes it, ends the line again and
 * spans the text in between with a centre alignment.
 */
package com.rensalia.pflegepro.util.taghandler;

import android.text.Editable;
import android.text.Html;
import android.text.Layout;
import android.text.Spannable;
import android.text.style.AlignmentSpan;

import org.xml.sax.XMLReader;

/**
 * Centres the text between &lt;center&gt; and &lt;/center&gt; as a paragraph of its own.
 */
public class CenterTagHandler implements Html.TagHandler {

    private static class CenterMark {
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if (!"center".equalsIgnoreCase(tag)) {
            return;
        }
        if (opening) {
            startParagraph(output);
            // SPAN_MARK_MARK keeps a zero-length span at its offset when text is inserted there,
            // so the marker stays at the block start while the centred text is appended after it.
            output.setSpan(new CenterMark(), output.length(), output.length(), Spannable.SPAN_MARK_MARK);
        } else {
            CenterMark[] marks = output.getSpans(0, output.length(), CenterMark.class);
            if (marks.length == 0) {
                return;
            }
            CenterMark mark = marks[marks.length - 1];
            int start = output.getSpanStart(mark);
            output.removeSpan(mark);
            startParagraph(output);
            // An empty block (start equal to length) gets no span, as there is no paragraph to
            // align.
            if (start < output.length()) {
                output.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), start, output.length(),
                        Spannable.SPAN_PARAGRAPH);
            }
        }
    }

    private static void startParagraph(Editable output) {
        if (output.length() > 0 && output.charAt(output.length() - 1) != '\n') {
            output.append('\n');
        }
    }
}
