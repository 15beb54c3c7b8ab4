package com.huawei.audiodevicekit.datarouter.collector.mbb.machine;

import static org.junit.Assert.assertEquals;

import com.huawei.audiodevicekit.datarouter.base.collector.mbb.MbbTransportException;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/**
 * A machine's failure as a keyed subscriber gets it: the machine posts it with the data type and
 * then the mac.
 */
public class MbbKeyedDataAdapterTest {
    @Test
    public void anErrorReachesTheConsumerWithItsMac() {
        List<String> macs = new ArrayList<>();
        MbbKeyedDataAdapter adapter = new MbbKeyedDataAdapter(null, (mac, data) -> { },
                (mac, detail) -> macs.add(mac));

        adapter.onError(new MbbTransportException("timeout", -1001), Integer.class, "AA:BB:CC:DD:EE:FF");

        assertEquals(1, macs.size());
        assertEquals("AA:BB:CC:DD:EE:FF", macs.get(0));
    }
}
