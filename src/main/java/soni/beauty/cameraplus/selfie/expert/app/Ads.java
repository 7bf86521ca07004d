/*
 * Wraps one interstitial ad: the constructor starts the first load, and each public show method
 * checks that an ad is loaded, installs a close listener and shows it, or else carries out the
 * follow-up action at once (finishing the activity or starting another one). Every close listener
 * requests a new ad so that the next call can find one loaded. A static click counter, shared by
 * all instances, limits how often ads appear only in the Context overload; the other show paths
 * just raise it or reset it.
 */
package soni.beauty.cameraplus.selfie.expert.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.util.Base64;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class Ads {


    private   InterstitialAd mmInterstitialAd;

    /**
     * Static, so the count carries over between Ads instances; it starts at 1 and goes back to 1
     * after an ad is shown through the Context, Class or Intent overloads.
     */
    private  static int countClickIntertitial=1;
    private   int MaxIntertitial=4;

    private Context mContext;

    public Ads(@NonNull Context mContext) {
        this.mContext = mContext;


        // The ad unit id is stored Base64-encoded and is decoded to a String before it is set.
        byte[] data= Base64.decode("Y2EtYXBwLXB1Yi05NjkyMzI3MDY5OTgxMDE1Lzc5OTA4NTI2OTE=", Base64.DEFAULT);
        mmInterstitialAd = new InterstitialAd(mContext);
        mmInterstitialAd.setAdUnitId(new String(data));
        // Until this request finishes, isLoaded() returns false, so calls made right after
        // construction take the no-ad branch.
        mmInterstitialAd.loadAd(new AdRequest.Builder().build());

    }


    public void showInterstitial(final  Context context){
         countClickIntertitial++;
        // Example: starting from 1, three calls raise the counter to 2, 3 and 4, and only the
        // third shows an ad if one is loaded; every other call finishes the activity at once.
        if (mmInterstitialAd!= null && mmInterstitialAd.isLoaded() && (countClickIntertitial>=MaxIntertitial)) {
            showThenProceed(context);

            countClickIntertitial=1;
        }
        else {
            if (context instanceof  Activity)
            {
                ((Activity)context).finish();
            }
        }
    }
    public void showInterstitialEditor(){
        countClickIntertitial++;
        // The counter is raised here but never reset, so editor shows bring later Context calls
        // closer to the threshold.
        if (mmInterstitialAd!= null && mmInterstitialAd.isLoaded()   ) {


            // The listener is replaced before each show, so only the latest caller's close action
            // runs; here the action is only a reload.
            mmInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    mmInterstitialAd.loadAd(new AdRequest.Builder().build());
                }


            });


            mmInterstitialAd.show();
        }
    }

    public void showInterstitial(Class<?> clazz)
    {
        countClickIntertitial++;
        if (mmInterstitialAd!= null && mmInterstitialAd.isLoaded() ) {
                showThenProceed(clazz);
            countClickIntertitial=1;
        }
        else
        {
            // With no loaded ad, the target activity starts right away, so navigation does not
            // wait for an ad.
            mContext.startActivity(new Intent(mContext,clazz));
        }
    }

    public void showInterstitial(Intent intent)
    {
        countClickIntertitial++;
        if (mmInterstitialAd!= null && mmInterstitialAd.isLoaded() ) {
            showThenProceed(intent);
            countClickIntertitial=1;

        }
        else {
            mContext.startActivity(intent);

        }
    }
    public void selfInterstitial(Intent intent)
    {
        if (mmInterstitialAd!= null && mmInterstitialAd.isLoaded() ) {
            // Shows the ad with no follow-up navigation and leaves the counter unchanged.
            selfInvokerInter();


        }

    }

    private void selfInvokerInter() {
        mmInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                mmInterstitialAd.loadAd(new AdRequest.Builder().build());
            }


        });

        mmInterstitialAd.show();

    }



    private void showThenProceed(final  Context context)
    {
         mmInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                mmInterstitialAd.loadAd(new AdRequest.Builder().build());
                // The activity finishes only after the user closes the ad, once the next load has
                // been requested.
                if (context instanceof  Activity)
                {
                    ((Activity)context).finish();
                }
            }


        });


        mmInterstitialAd.show();

    }

    private void showThenProceed(final   Class<?> cls )
    {
        mmInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                mmInterstitialAd.loadAd(new AdRequest.Builder().build());
                // The next activity starts only when the ad is closed.
                mContext.startActivity(new Intent(mContext, cls));
            }


        });


        mmInterstitialAd.show();

    }

    private void showThenProceed(final Intent intent)
    {
        mmInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                mmInterstitialAd.loadAd(new AdRequest.Builder().build());
                mContext.startActivity(intent);
            }


        });


        mmInterstitialAd.show();

    }
}
