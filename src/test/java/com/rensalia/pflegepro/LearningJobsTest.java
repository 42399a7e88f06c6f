package com.rensalia.pflegepro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LearningJobsTest {

    @Test
    public void browseBookChaptersAndLevels() {
        MainActivity main = AppRun.firstStart();
        AppRun.tap(main, "Anatomie \nPhysiologie");
        assertEquals(Arrays.asList("Die Zelle", "Herz und Kreislauf", "Bewegungsapparat"), AppRun.captions(main));
        AppRun.tap(main, "Die Zelle");
        assertEquals(Arrays.asList("Zellorganellen", "Aufbau der Zelle"), AppRun.captions(main));
        AppRun.back(main);
        assertEquals(Arrays.asList("Die Zelle", "Herz und Kreislauf", "Bewegungsapparat"), AppRun.captions(main));
    }
}
