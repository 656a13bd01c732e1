package allelin.com.failtiktokvideos;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.*;

public class DummyDataTest {

    @Test
    public void shuffleIsAPermutationThatLeavesTheIdsUnchanged() {
        List<String> ids = DummyData.getVideoIds();
        assertEquals(56, ids.size());
        List<String> shuffled = DummyData.getRandomVideoIDS();
        assertEquals(ids, DummyData.getVideoIds());
        assertNotEquals(ids, shuffled);
        assertEquals(MainActivityTest.sorted(ids), MainActivityTest.sorted(shuffled));
        assertEquals(DummyData.getYoutubeApi().size(), DummyData.randLimit());
    }

    @Test
    public void shuffleCanLeaveAnIdInPlace() {
        // A uniform shuffle leaves one id in place per shuffle on average; a swap partner drawn
        // from 0..i-1 instead of 0..i would move every id, every time.
        List<String> ids = DummyData.getVideoIds();
        int inPlace = 0;
        for (int round = 0; round < 1000; round++) {
            List<String> shuffled = DummyData.getRandomVideoIDS();
            for (int i = 0; i < ids.size(); i++) if (ids.get(i).equals(shuffled.get(i))) inPlace++;
        }
        assertTrue(inPlace > 800 && inPlace < 1200);
    }
}
