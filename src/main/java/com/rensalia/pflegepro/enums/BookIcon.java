/*
 * Maps each book to a pair of drawable resources: a plain icon, and a second drawable named with a
 * _selected suffix that getKnownImageResourceId returns. The constants are grouped by drawable
 * family, and each family is numbered from 1.
 */
package com.rensalia.pflegepro.enums;

import com.rensalia.icare.R;

/**
 * Mapping between Book and Icon
 * 
 */
public enum BookIcon {

    BOOK_PFLEGE_1(R.drawable.rot_1, R.drawable.rot_1_selected),
    BOOK_PFLEGE_2(R.drawable.rot_2, R.drawable.rot_2_selected),
    BOOK_PFLEGE_3(R.drawable.rot_3, R.drawable.rot_3_selected),
    BOOK_PFLEGE_4(R.drawable.rot_4, R.drawable.rot_4_selected),
    BOOK_PFLEGE_5(R.drawable.rot_5, R.drawable.rot_5_selected),
    BOOK_PFLEGE_6(R.drawable.rot_6, R.drawable.rot_6_selected),
    BOOK_PFLEGE_7(R.drawable.rot_7, R.drawable.rot_7_selected),

    BOOK_ANATOMY_1(R.drawable.blau_1, R.drawable.blau_1_selected),
    BOOK_ANATOMY_2(R.drawable.blau_2, R.drawable.blau_2_selected),
    BOOK_ANATOMY_3(R.drawable.blau_3, R.drawable.blau_3_selected),

    BOOK_KRANKHEIT_1(R.drawable.gruen_1, R.drawable.gruen_1_selected),
    BOOK_KRANKHEIT_2(R.drawable.gruen_2, R.drawable.gruen_2_selected),
    BOOK_KRANKHEIT_3(R.drawable.gruen_3, R.drawable.gruen_3_selected);

    private Integer imageResourceId;
    private Integer knownImageResourceId;

    private BookIcon(Integer imageResourceId, Integer knownImageResourceId) {
        this.imageResourceId = imageResourceId;
        this.knownImageResourceId = knownImageResourceId;
    }

    /**
     * Unboxes the stored Integer to an int, while getKnownImageResourceId below returns the boxed
     * value.
     */
    public int getImageResourceId() {
        return this.imageResourceId;
    }

    public Integer getKnownImageResourceId() {
        return this.knownImageResourceId;
    }

}
