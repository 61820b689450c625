/*
 * Reads the contract list that the application stores when it starts, idling the main looper for
 * up to five seconds until the repository returns entries. Each entry is reduced to its instrument
 * id and its price decimal count. The stored contracts.json file and ContractUtils.formatPrice are
 * then checked.
 */
package com.nortevio.quotation;

import com.futures.Contract.data.ContractRepository;
import com.futures.Contract.model.ContractDetail;
import com.futures.Contract.util.ContractUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The contracts that the app stores at its start. (The contract quote client is tested against
 * the stand-in by module.contact.QuotationClientTest, after the tests that run without it.)
 */
@RunWith(RobolectricTestRunner.class)
public class ContractQuoteTest {

    @Test
    public void appStartStoresTheDefaultGoldAndSilverContracts() throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (ContractRepository.getContractDetails(RuntimeEnvironment.getApplication()).isEmpty()
                && System.currentTimeMillis() < end) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        List<String> ids = new ArrayList<>();
        for (ContractDetail detail : ContractRepository.getContractDetails(RuntimeEnvironment.getApplication())) {
            // Pairs each id with its decimal digits, so order and digits are checked in one
            // assertion.
            ids.add(detail.getInstrumentID() + "/" + detail.getStaticData().getPriceDecimalBitNum());
        }
        // Two contracts in this order: gold with two decimals, silver with none.
        assertEquals(Arrays.asList("Au(T+D)/2", "Ag(T+D)/0"), ids);
        String stored = new String(Files.readAllBytes(
                new File(RuntimeEnvironment.getApplication().getFilesDir(), "contracts.json").toPath()), "UTF-8");
        // The file is read as UTF-8, so the Chinese contract name compares intact.
        assertTrue(stored, stored.contains("白银延期"));
        assertEquals("405.50", ContractUtils.formatPrice(405.5, 2));
        // A zero price is shown as dashes.
        assertEquals("--", ContractUtils.formatPrice(0, 2));
    }
}
