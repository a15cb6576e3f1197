package com.talbeza.pliproject;

import com.bumptech.glide.Glide;
import com.talbeza.pliproject.Handler.VolleySingleton;

import org.robolectric.TestLifecycleApplication;

import java.lang.reflect.Method;

/**
 * The app under test (robolectric.properties), with one step after each test: the requests, image
 * loads and chat socket that are still on their way are dropped, so that none of their answers is
 * delivered to the old screens while Robolectric sets up the next test.
 */
public class TestChatApplication extends ChatApplication implements TestLifecycleApplication {

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        VolleySingleton.getInstance(this).getRequestQueue().cancelAll(request -> true);
        Glide.tearDown();
        getSocket().off();
        getSocket().disconnect();
    }
}
