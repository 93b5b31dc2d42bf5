package com.nornerel.maxim;

import com.nornerel.maxim.view.activity.AccountActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private AppHost host;

    @Before
    public void setUp() {
        host = new AppHost();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void startWithNoUserEndsOnTheLoginScreen() {
        assertTrue(host.start() instanceof AccountActivity);
    }
}
