package com.fentera.comi.fragment;

import android.os.Message;
import android.view.View;

import com.fentera.comi.toolbox.StaticHandler;
import com.fentera.comi.view.homepage.BannerView;

class HomePageFragment$2 implements StaticHandler.StaticHandlerListener
{
    final HomePageFragment fragment;

    HomePageFragment$2(HomePageFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onMessage(Message msg)
    {
        switch (msg.what)
        {
            case 1:
                // Each tick grows the scale by 0.01 and clamps it to 1.6363. From 1.15 that takes
                // about 49 ticks, roughly 245 ms at 5 ms each, and the timers stop once the clamp
                // is reached.
                if (msg.obj instanceof BannerView && fragment.bannerScale < 1.6363F)
                {
                    BannerView bv = (BannerView)msg.obj;
                    if (bv.getVisibility() == View.VISIBLE)
                    {
                        fragment.bannerScale += 0.01F;
                        if (fragment.bannerScale > 1.6363F)
                        {
                            fragment.bannerScale = 1.6363F;
                        }

                        bv.adjustHeight(fragment.bannerScale);

                        if (fragment.bannerScale == 1.6363F)
                        {
                            fragment.cancelScrollTimers();
                        }
                    }
                }
                break;
            default:
                break;
        }
    }
}
