package app.result;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResultDataTest {

    @Test
    public void aResultSentThroughTheParcelReachesDeliverResult() throws Exception {
        final Bundle[] received = new Bundle[1];
        final int[] code = new int[1];
        Parcel empty = Parcel.obtain();
        empty.writeStrongBinder(null);
        empty.setDataPosition(0);
        ResultData sender = new ResultData(empty) {
            @Override
            protected void deliverResult(int resultCode, Bundle resultData) {
                code[0] = resultCode;
                received[0] = resultData;
            }
        };

        Parcel parcel = Parcel.obtain();
        sender.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        ResultData copy = ResultData.CREATOR.createFromParcel(parcel);
        Bundle data = new Bundle();
        data.putString("Result", "تم");
        copy.callback.onResult(7, data);

        assertEquals(7, code[0]);
        assertEquals("تم", received[0].getString("Result"));
    }
}
