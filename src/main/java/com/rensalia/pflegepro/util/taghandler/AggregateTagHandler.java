package com.rensalia.pflegepro.util.taghandler;

import android.text.Editable;
import android.text.Html;

import org.xml.sax.XMLReader;

/**
 * Hands every tag that Html leaves to a tag handler on to each of the handlers it holds, in order.
 */
public class AggregateTagHandler implements Html.TagHandler {

    private final Html.TagHandler[] handlers;

    public AggregateTagHandler(Html.TagHandler... handlers) {
        this.handlers = handlers;
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        for (Html.TagHandler handler : handlers) {
            handler.handleTag(opening, tag, output, xmlReader);
        }
    }
}
