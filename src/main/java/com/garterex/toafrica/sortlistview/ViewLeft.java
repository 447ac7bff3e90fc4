/*
 * Keeps the texts and the current show text beside the parent's list; a choice updates the mark
 * and the show text before the parent's onClick runs.
 */
package com.garterex.toafrica.sortlistview;

import android.content.Context;
import android.view.LayoutInflater;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Drop-down column of an ExpandTabView: a list of texts of which one is chosen. The chosen text is
 * marked, kept as the show text and reported to the OnSelectListener.
 * <p>
 * Without texts the column is empty and shows the placeholder of its position (0 transport way,
 * 1 start port, 2 destination port).
 */
public class ViewLeft extends HomeFragmentPopupView {

    /**
     * Indexed by flag; a flag outside 0 to 2 leaves showText as "".
     */
    private static final String[] PLACEHOLDERS = {"Transport Way", "startPort", "destinationPort"};

    private final List<String> texts;
    private String showText;

    public ViewLeft(Context context, int flag) {
        this(context, flag, new ArrayList<String>());
    }

    public ViewLeft(Context context, int flag, String[] texts) {
        // The array is copied into a new ArrayList, so later changes to the caller's array do not
        // reach the column; null becomes an empty list.
        this(context, flag, texts == null ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(texts)));
    }

    private ViewLeft(Context context, int flag, List<String> texts) {
        // The same list object goes to the parent and is kept as texts, so a position the parent
        // reports indexes into it.
        super(context, LayoutInflater.from(context), flag, texts);
        this.texts = texts;
        this.showText = flag >= 0 && flag < PLACEHOLDERS.length ? PLACEHOLDERS[flag] : "";
        // Nothing is marked until a text is chosen.
        setCheckItem(-1);
        updateStatus();
    }

    /**
     * The chosen text, or the placeholder while nothing has been chosen.
     */
    public String getShowText() {
        return showText;
    }

    @Override
    public void onClick(int selectPosition) {
        showText = texts.get(selectPosition);
        setCheckItem(selectPosition);
        updateStatus();
        // showText and the mark change first, so code run from super.onClick already sees the new
        // choice through getShowText.
        super.onClick(selectPosition);
    }
}
