package com.teltetix.attendanceUser.worker;

import static org.junit.Assert.assertEquals;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BackgroundWorkTest {

    @Test
    public void appStartEnqueuesTheThreeWorks() throws Exception {
        WorkManager wm = WorkManager.getInstance(RuntimeEnvironment.getApplication());
        for (String name : new String[]{"UploadDataWorker", "UploadLogsWorker", "BatteryWorker"}) {
            List<WorkInfo> works = wm.getWorkInfosForUniqueWork(name).get();
            assertEquals(name, 1, works.size());
            assertEquals(name, WorkInfo.State.ENQUEUED, works.get(0).getState());
            assertEquals(name, 15 * 60 * 1000L, works.get(0).getPeriodicityInfo().getRepeatIntervalMillis());
        }
    }
}
