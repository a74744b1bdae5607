package org.branotec.netmgt.enlinkd.snmp;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Path;

import org.branotec.netmgt.snmp.SnmpAgentConfig;
import org.branotec.netmgt.snmp.stub.WalkFileSnmpClient;

/**
 * The stand-in client on the sample walk files of stubs/, as the example joins them.
 */
final class SampleWalks {

    static final SnmpAgentConfig AGENT = new SnmpAgentConfig(InetAddress.getLoopbackAddress());

    static WalkFileSnmpClient client(String sample) throws IOException {
        return new WalkFileSnmpClient(Path.of("stubs", sample), AGENT);
    }

    /**
     * A copy of a sample with each text in pairs of (recorded, replacement) replaced.
     */
    static WalkFileSnmpClient edited(Path dir, String sample, String... pairs) throws IOException {
        String walk = Files.readString(Path.of("stubs", sample));
        for (int i = 0; i < pairs.length; i += 2) {
            assertTrue(walk.contains(pairs[i]), pairs[i]);
            walk = walk.replace(pairs[i], pairs[i + 1]);
        }
        Path file = Files.writeString(dir.resolve(sample), walk);
        return new WalkFileSnmpClient(file, AGENT);
    }
}
