/*
 * Checks that running CPUSpikerThread.main with no arguments leaves exactly four live
 * CPUSpikerThread instances, and that each one ends once stopRunning is called on it.
 */
package com.vellebex.cpuspike;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.stream.Collectors;
import org.junit.jupiter.api.Test;

class CPUSpikerThreadTest {

    @Test
    void mainStartsFourThreadsThatStopWhenAsked() throws InterruptedException {
        CPUSpikerThread.main(new String[0]);

        // main hands back no references, so the spikers are found by filtering every live thread
        // in the JVM.
        List<CPUSpikerThread> spikers = Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t instanceof CPUSpikerThread)
                .map(t -> (CPUSpikerThread) t)
                .collect(Collectors.toList());
        assertEquals(4, spikers.size());
        for (CPUSpikerThread spiker : spikers) {
            assertTrue(spiker.isAlive());
        }

        // What the shutdown hook does on Ctrl+C or SIGTERM
        spikers.forEach(CPUSpikerThread::stopRunning);
        for (CPUSpikerThread spiker : spikers) {
            // The 300-second cap on join lets a spiker that never stops fail the next assertion
            // instead of hanging the test.
            spiker.join(300_000);
            assertFalse(spiker.isAlive());
        }
    }
}
