/*
 * Checks that a ResultReceiver can be written to a Parcel, read back through CREATOR, and still
 * deliver results. A code and Bundle sent through the copy's callback must reach onReceiveResult
 * of the original anonymous subclass.
 */
package app.result;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResultReceiverTest {

    @Test
    public void aResultSentThroughTheParcelReachesOnReceiveResult() throws Exception {
        // One-element arrays let the anonymous subclass record what it received, because locals it
        // captures must be effectively final.
        final Bundle[] received = new Bundle[1];
        final int[] code = new int[1];
        Parcel empty = Parcel.obtain();
        // The constructor gets a parcel holding only a null binder, rewound to position 0 so any
        // read starts at that entry.
        empty.writeStrongBinder(null);
        empty.setDataPosition(0);
        ResultReceiver sender = new ResultReceiver(empty) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                code[0] = resultCode;
                received[0] = resultData;
            }
        };

        Parcel parcel = Parcel.obtain();
        sender.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        ResultReceiver copy = ResultReceiver.CREATOR.createFromParcel(parcel);
        Bundle data = new Bundle();
        data.putString("Result", "تم");
        copy.callback.send(7, data);

        assertEquals(7, code[0]);
        assertEquals("تم", received[0].getString("Result"));
    }
}
