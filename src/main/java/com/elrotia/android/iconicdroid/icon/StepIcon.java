/*
 * Maps named icons to code points in the STEP icon font. Each constant stores its code point at
 * construction. getIconUtfValue returns that code point, and getIconicTypeface always reports
 * STEP, so both together identify one glyph.
 */
package com.elrotia.android.iconicdroid.icon;

import com.elrotia.android.iconicdroid.util.TypefaceManager;

/**
 * Enum type of the Step Font
 */
public enum StepIcon implements Icon {
	/**
	 * Each value lies in the Unicode Private Use Area (U+E000 to U+F8FF), so the code point means
	 * a glyph only when paired with the STEP typeface.
	 */
	ALARM(0xe000),
	ARROW(0xe021),
	ATTACHMENT(0xe004),
	CHECK_IN_TIME(0xe00a),
	CHECK_LIST(0xe005),
	CHECK_OUT_TIME(0xe00b),
	CONFIRMATION_NO(0xe012),
	EDIT(0xe014),
	EXPENSE(0xe01c),
	EXPENSE_HOTEL(0xe016),
	EXPENSE_OTHER(0xe01a),
	EXPENSE_PLACE(0xe01b),
	EXPENSE_RESTAURANT(0xe017),
	EXPENSE_SHOPPING(0xe019),
	EXPENSE_TRANSPORT(0xe018),
	FLIGHT(0xe010),
	FLIGHT_NO(0xe013),
	HOTEL(0xe00e),
	INFORMATION(0xe009),
	LINK(0xe027),
	LOCATION(0xe008),
	NOTES(0xe007),
	NUMBER_OF_ROOM(0xe011),
	PHOTO(0xe003),
	PLACE(0xe029),
	REORDER(0xe025),
	COPY_EVENT(0xe036),
	RESTAURANT(0xe00d),
	ROOM_TYPE(0xe006),
	REFRESH(0xe040),
	SEAT(0xe002),
	SORT_ARRAY_UP(0xe022),
	SORT_ARRAY_DOWN(0xe024),
	SWIPE_GESTURE(0xe015),
	TAG(0xe023),
	PUBLISH(0xe035),
    CLOUD(0xe05a),
    SHARE(0xe052),
	TELPHONE(0xe01f),
	/**
	 * DOCUMENT shares 0xe004 with ATTACHMENT, so both draw the same glyph and only the enum
	 * constant tells them apart.
	 */
	DOCUMENT(0xe004),
	TERMINAL(0xe020),
	TITLE(0xe00f),
	TRAIN(0xe001),		
	PLUS(0xe037),
    UNCHECKED(0xe032),
    USER(0xe03f),
    CHECKED(0xe031),
    CLOCK(0xe033),
    DELETE(0xe038),
    TO(0xe039),
    EARTH(0xe03a),
    OK(0xe041),
    OK2(0xe051),
    CANCEL(0xe042),
    NO(0xe05c),
    GO(0xe05d),
    MORE_SKIN(0xe05e),
    FREE(0xe05f),
    CANCEL2(0xe050),
    MORE(0xe043),
    IMPORT(0xe02f),
    EXPORT(0xe02e),
    DOWN(0xe03b),
    UP(0xe03c),
    LEFT(0xe03e),
    CALENDAR(0xe00c),
    DRAG(0xe028),
    BOX(0xe030),
    BOX_SOLID(0xe04a),
    LIKE(0xe02c),
    DISLIKE(0xe02b),
    MAGNIFYING_GLASS(0xe04b),
    DESTIONATION_GLASS_NOR(0xe061),
    DESTIONATION_GLASS(0xe060),
    RIGHT(0xe03d),
    /**
     * MAIL_ICON reuses 0xe061 from DESTIONATION_GLASS_NOR, and 0xe059, 0xe05c to 0xe05e, 0xe062
     * and 0xe063 also repeat further down.
     */
    MAIL_ICON(0xe061),
    HAS_FOLLOW(0xe056),
    ADD_FOLLOW(0xe057),
    EVENT_EMPTY_BOX(0xe059),
    COMMENT(0xe053),
    STAR(0xe05b),
    STEP_DAY_BACKGROUND(0xe063),
    UNSTAR(0xe054),
    EVENT_VIEWER_BACK(0xe059),
    UP_ARROW(0xe05c),
    RELATION_STATE_FOLLOW(0xe062),
    RELATION_STATE_UN_FOLLOW(0xe05d),
    RELATION_STATE_IS_FRIEND(0xe05e),
    STEP_DAY_BACKGROUND2(0xe064),
    COLLECTION_BACK(0xe055),
    SELECT(0xe062),
    NO_SELECT(0xe063)
    ;

    private final int mIconUtfValue;

    StepIcon(int utfValue) {
        mIconUtfValue = utfValue;
    }

    /**
     * ALARM, for example, returns 0xe000, which is 57344 in decimal.
     */
    public int getIconUtfValue() {
        return mIconUtfValue;
    }

    /**
     * Every constant returns STEP regardless of its code point.
     */
    public TypefaceManager.IconicTypeface getIconicTypeface() {
        return TypefaceManager.IconicTypeface.STEP;
    }

}
