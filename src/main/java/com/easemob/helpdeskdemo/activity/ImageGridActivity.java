/*
 * Hosts an ImageGridFragment that fills the activity's content view, added under a fixed tag so it
 * can be found again.
 */
package com.easemob.helpdeskdemo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

public class ImageGridActivity extends FragmentActivity
{
      private static final String TAG = "ImageGridActivity";

      @Override
      protected void onCreate(Bundle savedInstanceState)
      {
            super.onCreate(savedInstanceState);
            // The tag lookup skips adding a second fragment when the fragment manager has already
            // restored one after the activity was recreated, such as after a rotation.
            if (getSupportFragmentManager().findFragmentByTag("ImageGridActivity") == null)
            {
                  FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                  // The fragment goes into android.R.id.content, so no layout file is set.
                  fragmentTransaction.add(android.R.id.content, new ImageGridFragment(), "ImageGridActivity");
                  fragmentTransaction.commit();
            }
      }

      @Override
      protected void onActivityResult(final int requestCode, final int resultCode, final Intent data)
      {
            super.onActivityResult(requestCode, resultCode, data);
      }

}
