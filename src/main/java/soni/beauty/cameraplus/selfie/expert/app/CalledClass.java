/*
 * Shows the rateme library's rating dialog, either gated by RateMeDialogTimer (RateUs) or
 * unconditionally (showRateMe); both routes build the same styled dialog. The rating callback logs
 * each action. For refusals, shares and dismissals it sets ShareActivity1.rate_type to -1 and
 * passes false to RateMeDialogTimer.setOptOut.
 */
package soni.beauty.cameraplus.selfie.expert.app;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Parcel;
import android.util.Log;

import com.androidsx.rateme.DefaultOnRatingListener;
import com.androidsx.rateme.OnRatingListener;
import com.androidsx.rateme.RateMeDialog;
import com.androidsx.rateme.RateMeDialogTimer;

import java.util.Arrays;
import java.util.List;

import soni.beauty.cameraplus.selfie.expert.R;
import soni.beauty.cameraplus.selfie.expert.activity.ShareActivity1;

public class CalledClass {



    public static void RateUs(Context context)
    {

        // The dialog appears only when the timer check with 3 and 6 passes and the app has not
        // been rated yet.
        if(RateMeDialogTimer.shouldShowRateDialog(context,3,6) && !RateMeDialogTimer.wasRated(context))
        {

            showCustomRateMeDialog(context);
        }
    }

   public static void showRateMe(Context context)
    {
        showCustomRateMeDialog(context);
    }


    /**
     * The context must be an Activity, because it is cast to one to get the FragmentManager; any
     * other Context type throws ClassCastException.
     */
    private static void showCustomRateMeDialog(final Context mContext) {

        // Using the builder pattern, build the dialog ...
        RateMeDialog rateMeDialog = new RateMeDialog.Builder(mContext.getPackageName(), mContext.getString(R.string.app_name))
                .setHeaderBackgroundColor(mContext.getResources().getColor(R.color.colorDark))
                .setBodyBackgroundColor(mContext.getResources().getColor(R.color.white))
                .setBodyTextColor(mContext.getResources().getColor(R.color.colorAccent))
                .enableFeedbackByEmail("feedback@mail.example")
                .showAppIcon(R.mipmap.ic_launcher) // will use the app icon given
                .setShowShareButton(true)
                .setShowOKButtonByDefault(true)
                .setOnRatingListener(new DefaultOnRatingListener() {
                    @Override
                    public void onRating(OnRatingListener.RatingAction action, float rating) {



                                                   // Every rating callback logs its action name,
                                                   // whatever the action is.
                                                   Log.d("Rate",action.name());

                    List<String>  list= Arrays.asList( "LOW_RATING_REFUSED_TO_GIVE_FEEDBACK"	,
                    "SHARED_APP"	,
                    "DISMISSED_WITH_BACK_OR_CLICK"	,
                    "DISMISSED_WITH_CROSS");

                        // Matching is done on the enum constant's name. Actions outside these
                        // four, such as an actual star rating, leave rate_type and the opt-out
                        // flag unchanged.
                        if(list.contains(action.name()))
                        {
                            ShareActivity1.rate_type = -1;
                            RateMeDialogTimer.setOptOut(mContext.getApplicationContext(), false);
                        }

                    }

                    @Override
                    public int describeContents() {
                        return 0;
                    }

                    @Override
                    public void writeToParcel(Parcel parcel, int flags) {
                    }
                })
                .setRateButtonPressedBackgroundColor(mContext.getResources().getColor(R.color.colorAccent))
                .build();

        // ... and show the dialog
        FragmentManager fm = ((Activity)mContext).getFragmentManager();
        // The tag "custom-dialog" identifies this dialog fragment in the activity's
        // FragmentManager.
        rateMeDialog.show(fm, "custom-dialog");
    }

}
