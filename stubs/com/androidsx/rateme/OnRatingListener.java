// Working replacement for the rate-me dialog library's listener, written from CalledClass's calls:
// Parcelable so that it travels in the dialog's arguments.
package com.androidsx.rateme;

import android.os.Parcelable;

public interface OnRatingListener extends Parcelable {
    enum RatingAction {
        DISMISSED_WITH_CROSS,
        DISMISSED_WITH_BACK_OR_CLICK,
        SHARED_APP,
        WENT_TO_STORE_PAGE,
        LOW_RATING_GAVE_FEEDBACK,
        LOW_RATING_REFUSED_TO_GIVE_FEEDBACK
    }

    void onRating(RatingAction action, float rating);
}
