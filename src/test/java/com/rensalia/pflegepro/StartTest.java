package com.rensalia.pflegepro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.rensalia.pflegepro.bean.MenuItemBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstStartReachesTheStartMenu() {
        MainActivity main = AppRun.firstStart();
        List<String> captions = new ArrayList<>();
        for (Object bean : main.getNavigator().getCurrentMenuItemListContent()) {
            captions.add(((MenuItemBean) bean).getCaption());
        }
        assertEquals(Arrays.asList("Anatomie \nPhysiologie", "Krankheitslehre", "Pflege", "suchen", "merken", "meine Erfolge",
                "Hilfe", "weitersagen", "I care", "Infos", "Impressum", "einstellen"), captions);
        assertNotNull(main.getMenuItemBeanForNotificationURLViewer());
        System.out.println(AppRun.texts(main.getWindow().getDecorView()));
    }
}
