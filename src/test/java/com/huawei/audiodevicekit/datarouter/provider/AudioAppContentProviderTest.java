/*
 * Sets up AudioAppContentProvider under the app's authority with Robolectric and sends it two
 * queries that are refused. It then reads the action log back through the same provider's
 * actionlog path. Each query carries a requestId parameter, and logsOf turns the cursor for one id
 * into ActionLog objects.
 */
package com.huawei.audiodevicekit.datarouter.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.database.Cursor;
import android.net.Uri;

import com.huawei.audiodevicekit.datarouter.exporterbase.actionlog.ActionLog;
import com.huawei.audiodevicekit.datarouter.exporterbase.actionlog.ActionLogHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * Apps reach exported data only through the provider's checks; a refused request gets no data
 * and leaves its routing result in the action log, which the caller reads back by request id.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AudioAppContentProviderTest {
    private static final String AUTHORITY = "com.huawei.audiogenesis";

    /**
     * try-with-resources closes the cursor once fromCursor has read it, so the returned list must
     * not depend on the cursor staying open.
     */
    private static List<ActionLog> logsOf(AudioAppContentProvider provider, String requestId) {
        try (Cursor cursor = provider.query(Uri.parse("content://" + AUTHORITY + "/actionlog?requestId=" + requestId),
                null, null, null, null)) {
            return ActionLogHelper.fromCursor(cursor);
        }
    }

    @Test
    public void refusedQueriesReturnNothingAndLogTheirRoutingResult() {
        AudioAppContentProvider provider = Robolectric.setupContentProvider(AudioAppContentProvider.class, AUTHORITY);

        // r1 names the right authority but a table path that is not exported, while r2 uses
        // another authority; both get a null cursor.
        assertNull(provider.query(Uri.parse("content://" + AUTHORITY + "/t_device_info?requestId=r1"),
                null, null, null, null));
        assertNull(provider.query(Uri.parse("content://other.app/t_device_info?requestId=r2"),
                null, null, null, null));

        List<ActionLog> notExported = logsOf(provider, "r1");
        assertEquals(1, notExported.size());
        assertEquals("QUERY", notExported.get(0).getAction());
        // The not-exported query leaves exactly one QUERY entry with URI_NOT_FOUND, and the
        // other-authority request logs AUTHORITY_DENY.
        assertEquals("URI_NOT_FOUND", notExported.get(0).getResult());
        assertEquals("AUTHORITY_DENY", logsOf(provider, "r2").get(0).getResult());
    }
}
