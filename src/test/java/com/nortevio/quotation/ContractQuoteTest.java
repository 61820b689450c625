package com.nortevio.quotation;

import com.soltetec.newstar.module.contact.quotation.QuotationClient;
import com.soltetec.newstar.module.contact.quotation.QuotationConfig;

import com.futures.Contract.data.ContractRepository;
import com.futures.Contract.model.ContractDetail;
import com.futures.Contract.util.ContractUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import quote.DynaOuterClass;
import quote.Service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The contract quote client reaches the server set by its host/port properties and keeps the
 * subscribed keys; received quotes are cached and their change is measured against the previous
 * settlement, or the previous close where none is known.
 */
@RunWith(RobolectricTestRunner.class)
public class ContractQuoteTest {

    @Test
    public void clientConnectsToConfiguredServerAndTracksSubscriptions() throws Exception {
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            System.setProperty("quotation.host", InetAddress.getLoopbackAddress().getHostAddress());
            System.setProperty("quotation.port", String.valueOf(server.getLocalPort()));
            QuotationClient client = QuotationClient.getInstance();
            client.init(RuntimeEnvironment.getApplication(), new QuotationConfig(true));
            // Screens opened earlier in this process may have subscribed contracts: take them off.
            for (DataType type : new DataType[]{DataType.DYNA_DATA, DataType.STATISTIC}) {
                client.subscribe(type, Service.SubType.SubOff, new java.util.ArrayList<>(client.getSubscriptions(type)), null, 0, 0);
            }
            ConnectResult result = client.connect(0).blockingFirst();
            try (Socket accepted = server.accept()) {
                assertTrue(result.toString(), result.isSuccess());
                assertTrue(client.isConnected());
            }

            QuoteKey gold = new QuoteKey("SGE", "Au(T+D)");
            QuoteKey silver = new QuoteKey("SGE", "Ag(T+D)");
            client.subscribe(DataType.DYNA_DATA, Service.SubType.SubOn, Arrays.asList(gold, silver), null, 0, 0);
            client.subscribe(DataType.DYNA_DATA, Service.SubType.SubNone, Collections.singletonList(new QuoteKey("SGE", "x")), null, 0, 0);
            client.subscribe(DataType.DYNA_DATA, Service.SubType.SubOff, Collections.singletonList(new QuoteKey("SGE", "Au(T+D)")), null, 0, 0);
            assertEquals(Collections.singleton(silver), client.getSubscriptions(DataType.DYNA_DATA));
            assertTrue(client.getSubscriptions(DataType.STATISTIC).isEmpty());
            client.close();
            assertFalse(client.isConnected());
        } finally {
            System.clearProperty("quotation.host");
            System.clearProperty("quotation.port");
        }
    }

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
            ids.add(detail.getInstrumentID() + "/" + detail.getStaticData().getPriceDecimalBitNum());
        }
        assertEquals(Arrays.asList("Au(T+D)/2", "Ag(T+D)/0"), ids);
        String stored = new String(Files.readAllBytes(
                new File(RuntimeEnvironment.getApplication().getFilesDir(), "contracts.json").toPath()), "UTF-8");
        assertTrue(stored, stored.contains("白银延期"));
        assertEquals("405.50", ContractUtils.formatPrice(405.5, 2));
        assertEquals("--", ContractUtils.formatPrice(0, 2));
    }

    @Test
    public void receivedQuotesAreCachedAnnouncedAndMeasuredAgainstSettlement() throws Exception {
        List<QuotationMessage.Content> received = new CopyOnWriteArrayList<>();
        QuotationDataManager.OnQuotationListener listener = new QuotationDataManager.OnQuotationListener() {
            @Override
            public void onReceive(QuotationMessage.Content content) {
                received.add(content);
            }

            @Override
            public void onStatisticsChanged(String marketId, String instrumentID, StatisticsData statistics) {
            }
        };
        QuotationDataManager.getInstance().addListener(listener);
        try {
            StatisticsData statistics = new StatisticsData("SGE", "Au(T+D)");
            statistics.setPreClose(400);
            QuotationDataManager.getInstance().onStatisticsReceived(statistics);
            assertEquals("--", QuotationUtils.getPriceChangePercent("SGE", "Au(T+D)", 2));

            Thread feed = new Thread(() -> QuotationDataManager.getInstance().onDynaReceived("SGE", "Au(T+D)",
                    DynaOuterClass.Dyna.newBuilder().setLastPrice(405).build(), "10:00:00"));
            feed.start();
            feed.join();
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(10));

            assertEquals(Arrays.asList(DataType.STATISTIC, DataType.DYNA_DATA),
                    Arrays.asList(received.get(0).type, received.get(1).type));
            assertEquals("10:00:00", QuotationManager.getInstance().getLastUpdateTime());
            assertEquals(5.0, QuotationUtils.getPriceChange("SGE", "Au(T+D)", 2), 1e-9);
            assertEquals("+1.25%", QuotationUtils.getPriceChangePercent("SGE", "Au(T+D)", 2));

            StatisticsData settled = new StatisticsData("SGE", "Au(T+D)");
            settled.setPreClose(400);
            settled.setPreSettlement(410);
            QuotationDataManager.getInstance().onStatisticsReceived(settled);
            assertEquals("-1.22%", QuotationUtils.getPriceChangePercent("SGE", "Au(T+D)", 2));
        } finally {
            QuotationDataManager.getInstance().removeListener(listener);
            DynaCache.clear();
            StatisticsCache.clear();
        }
    }
}
