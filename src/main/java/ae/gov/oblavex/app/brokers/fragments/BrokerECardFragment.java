/*
 * Shows the logged-in broker's e-card. It reads the broker number from the stored session, fetches
 * the card through BrokerCardTask, fills in the name, phone, photo and color fields, and renders
 * the card's validation URL as a QR code on a background thread. A rotation-vector sensor listener
 * shifts the parallax background as the device tilts; it is registered in onViewCreated and
 * onResume and removed in onPause. When permission request 103 is granted, it empties the e-cards
 * directory, asks PrintBrokerCardTask for a file URL, then downloads and opens that file.
 * brokerNumber is set in onViewCreated and read later by the permission callback.
 */
package ae.gov.oblavex.app.brokers.fragments;

import ae.evdevio.android.framework.callback.ContextProvider;
import ae.evdevio.android.framework.callback.MessageCallback;
import ae.evdevio.android.framework.files.FileDownloader;
import ae.evdevio.android.framework.files.FileOpener;
import ae.evdevio.android.framework.utils.DialogUtils;
import ae.evdevio.java.utils.Log2;
import ae.gov.oblavex.app.brokers.App;
import ae.gov.oblavex.app.brokers.R;
import ae.gov.oblavex.app.brokers.task.ApiTask;
import ae.gov.oblavex.app.brokers.task.BrokerCardTask;
import ae.gov.oblavex.app.brokers.task.PrintBrokerCardTask;
import ae.gov.oblavex.app.brokers.entity.BrokerCardEntity;
import ae.gov.oblavex.app.brokers.entity.request.BrokerCardRequest;
import ae.gov.oblavex.app.brokers.entity.request.PrintBrokerCardRequest;
import ae.gov.oblavex.app.brokers.entity.response.BaseResponse;
import ae.gov.oblavex.app.brokers.entity.response.BrokerCardResponse;
import ae.gov.oblavex.app.brokers.entity.response.PrintBrokerCardResponse;
import ae.gov.oblavex.app.brokers.entity.user.UserProfile;
import ae.gov.oblavex.app.brokers.entity.user.UserSessionManager;
import ae.gov.oblavex.app.brokers.widget.ParallexImageView;
import ae.gov.oblavex.app.developers.lib.ui.ImageUrlBuilder;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.io.File;

/**
 * Implements ContextProvider so that FileDownloader can take this fragment as its host, and
 * SensorEventListener to receive rotation updates.
 */
public class BrokerECardFragment extends ImageLoadingFragment implements ContextProvider,
        SensorEventListener {

    final static String logTag = BrokerECardFragment.class.getSimpleName();
    /**
     * Scratch buffers reused on every sensor event: a 4x4 rotation matrix held as 16 floats, and
     * azimuth, pitch and roll.
     */
    float[] rotationMatrix = new float[16];
    float[] orientationAngles = new float[3];
    ImageView qrCodeImage;
    private SensorManager sensorManager;
    private Sensor rotationSensor;
    private String brokerNumber;
    /**
     * Base offsets added to the tilt angles in onSensorChanged; they start at 0, and nothing in
     * this class changes them.
     */
    private int originX;
    private int originY;

    /**
     * Multipliers from degrees to offset for roll (x) and pitch (y); at 1, a 10 degree tilt moves
     * the base by 10.
     */
    private float xSensitivity = 1;
    private float ySensitivity = 1;

    ParallexImageView backgroundView;


    /**
     * Encodes url as a 500x500 QR matrix with ZXing and paints it pixel by pixel into an ARGB_8888
     * bitmap, black for set modules and white for the rest. Returns null when the writer rejects
     * the input with IllegalArgumentException; a WriterException propagates to the caller.
     */
    static Bitmap createQrBitmap(String url) throws WriterException {
        BitMatrix result;
        try {
            BarcodeFormat format = BarcodeFormat.QR_CODE;
            MultiFormatWriter writer = new MultiFormatWriter();
            result = writer.encode(url, format, 500, 500, null);
        } catch (IllegalArgumentException e) {
            return null;
        }

        int width = result.getWidth();
        int height = result.getHeight();
        // Row-major buffer: module (x, y) lands at index y*width + x, so (3, 2) in a 500-wide
        // matrix is index 1003.
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                pixels[offset + x] = result.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Uses 500 as the row stride, the same width requested from the encoder, so each row of
        // pixels starts at y*500.
        bitmap.setPixels(pixels, 0, 500, 0, 0, width, height);
        return bitmap;
    }

    /**
     * Acts only on request code 103. When the first permission is granted, it deletes the entries
     * of the e-cards directory, then requests the printable card and downloads it.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
            int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 103) {
            // An empty grantResults array means the request was interrupted, so the length check
            // guards the index.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                App.areaLookups();
                String path = App.getEcardsDirectory().getAbsolutePath();
                File dir = new File(path);
                // dir.list() is read only after isDirectory() returns true; entries are deleted
                // one level deep, and the delete results are ignored.
                if (dir.isDirectory()) {
                    String[] children = dir.list();
                    for (String children1 : children) {
                        new File(dir, children1).delete();
                    }
                }
                // Sends no print request when onViewCreated loaded no broker number or the number
                // is blank.
                if (brokerNumber != null && !TextUtils.isEmpty(brokerNumber.trim()))
                    new PrintBrokerCardTask(getActivity()).callWith(new ApiTask.DefaultResultHandler() {
                        @Override
                        public void onSuccess(BaseResponse result, ApiTask task) {
                            PrintBrokerCardResponse response = (PrintBrokerCardResponse) result;
                            if (response != null) {
                                String url = response.getResponse();
                                try {
                                    // Starts a download only for a non-blank URL. onInfo passes
                                    // its message straight to FileOpener.openFile, and onWarning
                                    // shows a download-failed toast.
                                    if (url != null && !TextUtils.isEmpty(url.trim())) {
                                        FileDownloader downloader = new FileDownloader(
                                                BrokerECardFragment.this, new MessageCallback() {
                                            @Override
                                            public void onInfo(String message) {
                                                FileOpener.openFile(getContext2(), message);
                                            }

                                            @Override
                                            public void onWarning(String warning) {
                                                DialogUtils.showToast(getContext2(), R.string
                                                        .download_file_failed);
                                            }
                                        });
                                        App.areaLookups();
                                        downloader.notificationTitle = App.getEcardsDirectory().getAbsolutePath();
                                        downloader.createProgressDialogForHost(true);
                                        downloader.download(url);
                                    }
                                } catch (Exception e) {
                                    Log2.logThrowable(logTag, "Broker E-Card download", e);
                                }
                            }
                        }

                        @Override
                        public void onFailure(BaseResponse result, ApiTask task) {
                        }

                    }, new PrintBrokerCardRequest(brokerNumber.trim() + ""));
            }
        }
    }

    /**
     * Starts the card request, looks up the QR and background views, sizes the parallax image on
     * first draw, registers the rotation sensor and wires the back button.
     */
    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        App.areaLookups();
        UserSessionManager userSessionManager = UserSessionManager.getInstance();
        UserProfile user = userSessionManager.loadUser();
        if (user != null) {
            // Concatenating with an empty string turns whatever getBrokerNumber returns into text.
            brokerNumber = user.getBrokerNumber() + ""; //fetch broker number from session
        }
        // With no session user or a blank number, no card request is made, but the rest of the
        // view setup still runs.
        if (brokerNumber != null && !TextUtils.isEmpty(brokerNumber.trim())) {
            new BrokerCardTask(getActivity()).callWith(new ApiTask.DefaultResultHandler() {
                @Override
                public void onSuccess(BaseResponse result, ApiTask task) {
                    BrokerCardResponse response = (BrokerCardResponse) result;

                    if (response != null) {
                        BrokerCardEntity entity = response.getResponse();
                        if (entity != null) {

                            String url = entity.getPhotoUrl();

                            if (url != null) {
                                url = url.trim();
                                // The photo skips Picasso's memory cache lookup, shows ic_no_photo
                                // while loading and on error, and is resized to ecard_img_size and
                                // center-cropped.
                                Picasso.with(getContext2())
                                        .load(ImageUrlBuilder.build(url))
                                        .memoryPolicy(MemoryPolicy.NO_CACHE, new MemoryPolicy[0])
                                        .error(R.drawable.ic_no_photo)
                                        .resizeDimen(R.dimen.ecard_img_size, R.dimen.ecard_img_size).centerCrop()
                                        .placeholder(R.drawable.ic_no_photo).into((ImageView) findTypedView(R
                                        .id.profile_pic), null);
                            }

                            // Missing names become empty strings, so setText2 gets no null for
                            // these two fields.
                            String nameEn = entity.getBrokerNameEn() != null ? entity
                                    .getBrokerNameEn().trim() : "";
                            String nameAr = entity.getBrokerNameAr() != null ? entity
                                    .getBrokerNameAr().trim() : "";

                            String brokerCardColor = entity.getBrokerCardColor();

                            setText2(R.id.profile_name_en, nameEn);
                            setText2(R.id.profile_name_ar, nameAr);
                            // If either getter returns null, the concatenation shows the text
                            // "null".
                            setText2(R.id.txt_phone, entity.getPhone() + "");
                            setText2(R.id.txt_mobile, entity.getMobile() + "");
                            setText2(R.id.txt_br_card_desc, entity.getBrokerCardDescription());
                            setText2(R.id.profile_nb, entity.getBrokerNumber() + "");

                            // Inserts alpha 99 after the hash, so "#1A2B3C" becomes "#991A2B3C",
                            // the same color at 153 of 255 alpha. Color.parseColor throws
                            // IllegalArgumentException on text it cannot parse, for example a
                            // value that already has eight hex digits, which grows to ten.
                            if (brokerCardColor != null) {
                                findTypedView(R.id.profile_bottom_bar).setBackgroundColor(Color
                                        .parseColor(brokerCardColor.replace("#", "#99").trim()));
                            }
                            if (!TextUtils.isEmpty(entity.getValidateUrl())) {
                                final String validateUrl = entity.getValidateUrl();
                                // QR generation runs in an AsyncTask so that the 500x500 encode
                                // and the pixel loop stay off the main thread.
                                new AsyncTask<Void, Void, Bitmap>() {
                                    @Override
                                    protected Bitmap doInBackground(Void... par) {
                                        try {
                                            return createQrBitmap(validateUrl);
                                        } catch (WriterException e) {
                                            return null;
                                        }
                                    }

                                    @Override
                                    protected void onPostExecute(Bitmap bitmap) {
                                        super.onPostExecute(bitmap);
                                        // Sets the image only while the host context exists and
                                        // its activity is not finishing, because the task can
                                        // complete after the user leaves the screen.
                                        if (getContext2() != null) {
                                            Activity activity = ((Activity) getContext2());
                                            if (activity != null && !activity.isFinishing() &&
                                                    bitmap != null) {
                                                qrCodeImage.setImageBitmap(bitmap);
                                            }
                                        }
                                    }
                                }.execute();
                            }
                        }
                    }
                }

                @Override
                public void onFailure(BaseResponse result, ApiTask task) {

                }

            }, new BrokerCardRequest(brokerNumber.trim() + ""));
        }

        // backgroundView is assigned before the sensor listener is registered below, because
        // onSensorChanged writes to it on every event.
        backgroundView = (ParallexImageView) findView(R.id.backgr);
        qrCodeImage = (ImageView) findView(R.id.img_qr_code_image);
        // Waits for the first pre-draw, when the view has its measured size, before computing the
        // zoom; the listener removes itself, so the calculation runs only once.
        backgroundView.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {

                    @Override
                    public boolean onPreDraw() {
                        backgroundView.getViewTreeObserver().removeOnPreDrawListener(this);

                        Drawable backgrDrawable = backgroundView.getDrawable();

                        int originWidth = backgrDrawable.getIntrinsicWidth();
                        int originHeight = backgrDrawable.getIntrinsicHeight();

                        // Scale factors at which the drawable fills the view in each direction.
                        // Taking the larger covers the whole view, and adding 0.3 enlarges it past
                        // that. Example: a 1000x800 drawable in a 500x600 view gives factors 0.5
                        // and 0.75, so the scale is 1.05.
                        float factorX = backgroundView.getWidth() / (float) originWidth;
                        float factorY = backgroundView.getHeight() / (float) originHeight;

                        float factorToZoom = Math.max(factorX, factorY);

                        backgroundView.setScaleFactor(factorToZoom + 0.3f);

                        ParallexImageView localParallesImage = backgroundView;
                        // Starting offset is 35% of the horizontal overflow and 10% of the
                        // vertical overflow. The overflow is negative when the scaled image is
                        // larger than the view, so the image shifts left and up. With the 1.05
                        // scale above, the width overflow is 500 - 1050 = -550, so posX is -192.5.
                        localParallesImage.setPosX((localParallesImage.getWidth() -
                                localParallesImage.scaleFactor * localParallesImage.getDrawable()
                                        .getIntrinsicWidth()) * 35 / 100F);
                        localParallesImage.setPosY((localParallesImage.getHeight() -
                                localParallesImage.scaleFactor * localParallesImage.getDrawable()
                                        .getIntrinsicHeight()) * 10 / 100F);
                        localParallesImage.invalidate();
                        // Returning true lets the current frame draw.
                        return true;
                    }
                });

        // Registers for rotation updates at the fastest rate. onResume registers again and onPause
        // unregisters, so no updates arrive while the fragment is paused.
        sensorManager = (SensorManager) getContext2().getSystemService(Activity.SENSOR_SERVICE);

        rotationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        sensorManager.registerListener(this, rotationSensor, SensorManager.SENSOR_DELAY_FASTEST);

        setClickListener(R.id.btn_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //close my activity
                getActivity().onBackPressed();
            }
        });

    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_broker_ecard;
    }

    @Override
    public void onResume() {
        super.onResume();

        // sensorManager stays null until onViewCreated has run, hence the check.
        if (sensorManager != null)
            sensorManager.registerListener(BrokerECardFragment.this, rotationSensor, SensorManager
                    .SENSOR_DELAY_FASTEST);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (sensorManager != null)
            sensorManager.unregisterListener(BrokerECardFragment.this);
    }

    /**
     * Hold the first reading's azimuth and roll; -1 means not yet captured, so a first reading of
     * exactly -1 degrees is taken again on the next event.
     */
    private float initialAzimuth = -1;
    private float initialRoll = -1;

    /**
     * Turns each rotation-vector reading into azimuth, pitch and roll in degrees, then moves the
     * background's base position by the pitch and by the absolute roll.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ROTATION_VECTOR) {

            try {
                // If the vector is rejected with IllegalArgumentException and has more than three
                // values, the call is retried with x, y and z only, from which the scalar part is
                // computed. Shorter rejected vectors are not retried.
                SensorManager.getRotationMatrixFromVector(rotationMatrix, event.values);
            } catch (IllegalArgumentException ex) {
                if (event.values.length > 3) {
                    // retry with only the first three values
                    float[] tempMatrix = new float[3];
                    tempMatrix[0] = event.values[0];
                    tempMatrix[1] = event.values[1];
                    tempMatrix[2] = event.values[2];
                    SensorManager.getRotationMatrixFromVector(rotationMatrix, tempMatrix);
                }
            }
            // Remaps axes by screen orientation: landscape keeps X and Y, and portrait swaps them,
            // writing the result back into the same matrix.
            if (getContext().getResources().getConfiguration().orientation == Configuration
                    .ORIENTATION_LANDSCAPE) {
                SensorManager.remapCoordinateSystem(rotationMatrix, SensorManager
                                .AXIS_X,
                        SensorManager.AXIS_Y, rotationMatrix);
            } else {
                SensorManager.remapCoordinateSystem(rotationMatrix, SensorManager
                        .AXIS_Y,
                        SensorManager.AXIS_X, rotationMatrix);
            }
            // getOrientation yields radians, and each angle is converted to degrees in place; for
            // example, 0.5236 rad becomes about 30.
            SensorManager.getOrientation(rotationMatrix, orientationAngles);
            orientationAngles[0] = (float) Math.toDegrees(orientationAngles[0]);
            orientationAngles[1] = (float) Math.toDegrees(orientationAngles[1]);
            orientationAngles[2] = (float) Math.toDegrees(orientationAngles[2]);

            if (initialAzimuth == -1) initialAzimuth = orientationAngles[0];
            if (initialRoll == -1) initialRoll = orientationAngles[2];

            // Pitch sets the horizontal base offset: with originY at 0 and a sensitivity of 1, a
            // pitch of 20 degrees gives localDx -20.
            int localDx = (int) (originY - orientationAngles[1] * ySensitivity);

            // Both branches add the absolute value of the roll, so with originX at 0, tilting
            // either way by 15 degrees gives localDy 15.
            int localDy;
            if (orientationAngles[2] > 0) {
                localDy = (int) (originX + orientationAngles[2] * xSensitivity);
            } else {
                localDy = (int) (originX - orientationAngles[2] * xSensitivity);
            }
            // In landscape, the value is mirrored around 180, so 15 becomes 165.
            if (getContext().getResources().getConfiguration().orientation == Configuration
                    .ORIENTATION_LANDSCAPE) {
                localDy = 180 - localDy;
            }
            // baseY is 90 minus localDy, so a 15 degree roll gives 75 in portrait and 90 - 165 =
            // -75 in landscape; invalidate then redraws with the new base.
            backgroundView.baseX = localDx;
            backgroundView.baseY = 90 - localDy;
            backgroundView.invalidate();

        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
