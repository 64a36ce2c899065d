/*
 * Shows the signed-in user's profile from the local database and lets the user change the name and
 * address or replace the profile picture. Each change is posted to a web service, and only a
 * status of 1 in the reply writes the change back to the database and the screen. onCreate must
 * run getLogin before findIds, because findIds copies the fields that getLogin fills into the
 * views. A new picture goes from callImagePick through onActivityResult, or through DrivePath for
 * remote paths, to ConvertImageToString, SendImageOnServer and UpdateUserProfile. Along the way,
 * the fields UserId, imagePath, mBitmap and EncodedImageStr carry the data between these steps.
 */
package in.bellerex.Menu_Fragments;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import in.bellerex.citybondkota.R;
import in.bellerex.local_classes.Constant_Strings;
import in.bellerex.local_classes.DataBaseActivity;
import in.bellerex.local_classes.JSONParser;
import in.bellerex.local_classes.SimpleInternetConnection;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class UserProfile_Activity extends AppCompatActivity
{
    Activity mActivity;
    TextView NameText,EmailText,ContactNumberText,AddressText;
    TextView EditProfileText;
    /**
     * Filled by getLogin from the stored login row. They start empty, so with no stored row the
     * views show empty text and the uploads send an empty id.
     */
    String NameStr="",EmailStr="",ContactNumberStr="";
    String UserId="",AddressString="",ImagepathStr="";
    Toolbar toolbar;
    /**
     * Rows from getLoginDetails. getLogin keeps only the values of the last row.
     */
    ArrayList<HashMap<String,String>> LoginDetails = new ArrayList<>();
    DataBaseActivity dataBaseActivity;
    Dialog UpdateDialog;
    Constant_Strings constant_strings=new Constant_Strings();
    /**
     * Both endpoint addresses are taken from Constant_Strings when the activity object is built,
     * before onCreate runs.
     */
    String UpdateProfile_Webservice=constant_strings.getUpdateUserDetails_Webservice();
    String UpdateUserProfile_Webservice=constant_strings.getUpdateUserprofile_Webservice();
    JSONParser jsonParser=new JSONParser();
    /**
     * Storage read permission, asked for at start and again before picking an image, with request
     * code 23.
     */
    String[] PERMISSIONS = {android.Manifest.permission.READ_EXTERNAL_STORAGE};
    int PERMISSION_ALL = 23;
    /**
     * Request code that onActivityResult matches for the gallery pick result.
     */
    private static final int RESULT_LOAD_IMAGE = 101;
    private static final int RCCODE = 103;
    ImageView Userprofileimage;
    LinearLayout UserImageLayout;
    /**
     * Last bitmap produced by resizeBitmap.
     */
    Bitmap photoBitmap;
    /**
     * Path resolved from the picked URI. resizeBitmap opens this field for both decode passes, so
     * it must hold the same path that is passed to resizeBitmap.
     */
    String imagePath = "";
    Uri uri=null;
    /**
     * Bitmap to upload. It is set either on the main thread in onActivityResult or on the
     * DrivePath worker thread, and ConvertImageToString reads it.
     */
    Bitmap mBitmap;
    /**
     * Base64 JPEG text that UpdateUserProfile sends as "img". ConvertImageToString must fill it
     * before that task runs.
     */
    String EncodedImageStr="";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_profile_activity);
        mActivity=this;
        dataBaseActivity=new DataBaseActivity(mActivity);
        // The toolbar becomes the action bar with a back arrow, and its navigation click goes
        // through onBackPressed.
        toolbar=findViewById(R.id.User_Profile_Activity_ToolBar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationIcon(mActivity.getResources().getDrawable(R.drawable.ic_arrow_back_black_24dp));
        toolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                onBackPressed();
            }
        });


        // hasPermissions returns true below API 23, so the request is only made on
        // runtime-permission devices where the permission is not yet granted.
        if (!hasPermissions(mActivity, PERMISSIONS))
        {
            ActivityCompat.requestPermissions(mActivity, PERMISSIONS, PERMISSION_ALL);
        }

        // getLogin sets the toolbar title, so it runs after the toolbar is installed above.
        // findIds then shows the values that getLogin loaded.
        getLogin();
        findIds();
    }
    @Override
    public void onBackPressed()
    {
        // The activity is finished before the default back handling runs.
        finish();
        super.onBackPressed();
    }

    /**
     * Opens the database, reads the login rows and closes the database again. The loop overwrites
     * the fields on each pass, so the last row wins, and an empty list leaves every field as "".
     */
    public void getLogin()
    {
        dataBaseActivity.open();
        LoginDetails = dataBaseActivity.getLoginDetails();
        for (int m =0 ;m < LoginDetails.size();m++)
        {
            HashMap<String, String> hashMapPosition = LoginDetails.get(m);
            NameStr=hashMapPosition.get("name");
            EmailStr=hashMapPosition.get("email");
            ContactNumberStr=hashMapPosition.get("mobile");
            UserId=hashMapPosition.get("user_id");
            AddressString=hashMapPosition.get("address");
            ImagepathStr=hashMapPosition.get("image_path");
        }
        dataBaseActivity.close();
        toolbar.setTitle("Profile");
    }

    /**
     * Binds the views, fills them from the fields getLogin set, and wires the edit text to the
     * update dialog and the image area to the picker.
     */
    public void findIds()
    {
        NameText=findViewById(R.id.UserProfile_ActivityNameText);
        EmailText=findViewById(R.id.UserProfile_ActivityEmailText);
        ContactNumberText=findViewById(R.id.UserProfile_ContactNumberText);
        AddressText=findViewById(R.id.UserProfile_AddressText);
        EditProfileText=findViewById(R.id.UserProfile_Activity_EditIcon_text);
        Userprofileimage=findViewById(R.id.User_Profile_Activity_UserImageView);
        UserImageLayout=findViewById(R.id.User_Profile_Activity_UserImageLayout);

        NameText.setText(NameStr);
        EmailText.setText(EmailStr);
        AddressText.setText(AddressString);
        ContactNumberText.setText(ContactNumberStr);
        // Glide loads the stored picture path and shows the placeholder drawable while the image
        // loads.
        Glide
                .with(mActivity)
                .load(ImagepathStr)
                .placeholder(R.drawable.ic_placeholder)
                .into(Userprofileimage);



        EditProfileText.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                UserProfileUpdateDialog();
            }
        });

        UserImageLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                callImagePick();
            }
        });
    }

    /**
     * Without the permission it only asks for it and opens no picker, so the user has to tap again
     * after granting it. With the permission it opens the system image picker, whose result
     * arrives in onActivityResult under RESULT_LOAD_IMAGE.
     */
    public void callImagePick()
    {
        if (!hasPermissions(mActivity, PERMISSIONS))
        {
            ActivityCompat.requestPermissions(mActivity, PERMISSIONS, PERMISSION_ALL);
        }
        else
        {
            Intent i = new Intent(
                    Intent.ACTION_PICK,
                    android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(i, RESULT_LOAD_IMAGE);
        }
    }


    /**
     * Builds a new dialog each time it is called, with name and address inputs and a submit button
     * that starts UpdateUserData.
     */
    public void UserProfileUpdateDialog()
    {
        final EditText NameEditText,AddressEditText;
        Button SubmitBtn;
        UpdateDialog = new Dialog(mActivity);
        UpdateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        UpdateDialog.setContentView(R.layout.userprofile_update_diaog_item);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        mActivity.getWindowManager()
                .getDefaultDisplay()
                .getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(UpdateDialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // The height is the screen width minus 50 pixels. For example, a 1080-pixel-wide screen
        // gives a 1030-pixel-tall dialog, while the width fills the parent.
        lp.height = (width - 50);
        lp.gravity = Gravity.CENTER;

        UpdateDialog.getWindow().setAttributes(lp);

        NameEditText=UpdateDialog.findViewById(R.id.UserProfile_UpdateDialog_Name_editText);
        AddressEditText=UpdateDialog.findViewById(R.id.UserProfile_UpdateDialog_AddresseditText);
        SubmitBtn=UpdateDialog.findViewById(R.id.UserProfile_UpdateDialog_UpdateBtn);
        SubmitBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // These locals shadow the fields. The fields change only after the server reports
                // success.
                String NameStr=NameEditText.getText().toString();
                String AddressStr =AddressEditText.getText().toString();

                // The name is checked first, then the address, then the network. Only when all
                // three pass does the task start and the dialog close. Any failure shows an error
                // or a toast and leaves the dialog open for correction.
                if (!TextUtils.isEmpty(NameStr))
                {
                    if (!TextUtils.isEmpty(AddressStr))
                    {
                        if (SimpleInternetConnection.isNetworkAvailable(mActivity))
                        {
                            new UpdateUserData(mActivity,NameStr,AddressStr).execute();
                            UpdateDialog.dismiss();
                        }else
                        {
                            constant_strings.ShowShortToast(mActivity,mActivity.getResources().getString(R.string.Internet_Error));
                        }
                    }else
                    {
                        AddressEditText.setError(mActivity.getResources().getString(R.string.update_user_dialog_addressError));
                        constant_strings.ShowShortToast(mActivity,mActivity.getResources().getString(R.string.update_user_dialog_addressError));
                    }
                }else
                {
                    NameEditText.setError(mActivity.getResources().getString(R.string.user_name_error));
                    constant_strings.ShowShortToast(mActivity,mActivity.getResources().getString(R.string.user_name_error));
                }
            }
        });

        UpdateDialog.show();
    }


    /**
     * Posts the id, the new name and the new address in the background. When the reply has status
     * 1, it copies the values into the database, the fields and the text views.
     */
    class UpdateUserData extends AsyncTask<String, String, String>
    {
        Context context;
        ProgressDialog progressDialog;
        String ResponseStr = "";
        JSONObject jsonObject;
        String NameNewStr = "";
        String AddressStr = "";

        /**
         * The progress dialog is built here, on the main thread, so that onPreExecute can show it.
         */
        public UpdateUserData(Context c,String Name,String Address) {
            this.NameNewStr = Name;
            this.AddressStr = Address;
            context = c;
            progressDialog = new ProgressDialog(context);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            progressDialog.setMessage("Please Wait...");
            progressDialog.show();

        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("id",UserId);
                hashMap.put("name",NameNewStr);
                hashMap.put("address", AddressStr);
                // If the call throws, ResponseStr stays "". onPostExecute then fails to parse it
                // and shows the generic error toast.
                ResponseStr = jsonParser.makeServiceCall(UpdateProfile_Webservice, 2, hashMap);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return ResponseStr;
        }

        @Override
        protected void onPostExecute(String s)
        {
            super.onPostExecute(s);
            try
            {
                // An empty or non-JSON reply, or one missing "status" or "msg", throws into the
                // catch below.
                jsonObject = new JSONObject(s);
                int status = jsonObject.getInt("status");
                String message = jsonObject.getString("msg");
                // The server's message is shown whatever the status is.
                constant_strings.ShowShortToast(mActivity, message);
                if (status == 1)
                {
                    // The database is updated before the fields, so the next getLogin returns the
                    // new name and address.
                    dataBaseActivity.open();
                    dataBaseActivity.UpdateUserData(UserId,NameNewStr,AddressStr);
                    dataBaseActivity.close();
                    
                    NameStr=NameNewStr;
                    AddressString=AddressStr;
                    NameText.setText(NameStr);
                    AddressText.setText(AddressString);
                }
                // The progress dialog is dismissed on both the success path and the error path.
                progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
                constant_strings.ShowShortToast(mActivity, mActivity.getResources().getString(R.string.Error));
                progressDialog.dismiss();
            }
        }
    }
    /**
     * Returns true below API 23, when context or permissions is null, or for an empty array.
     * Otherwise it returns false at the first permission that is not granted, and true when all
     * are granted.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from the gallery pick with a non-null intent is handled. Any
        // other result is ignored.
        if (requestCode == RESULT_LOAD_IMAGE
                && resultCode == Activity.RESULT_OK && null != data)
        {
            if (data != null) {
                Uri uri = data.getData();

                if (uri != null) {
                    // For a media URI whose DATA column holds a file path, that path is returned
                    // and handled by the local branch below. A path containing "http" or "www"
                    // goes to DrivePath instead.
                    imagePath = getRealPathFromURI(uri);
                    SOP("===imagePath===2" + imagePath);
                    // Remote images are fetched off the main thread
                    if (imagePath.startsWith("http") || imagePath.contains("http")
                            || imagePath.contains("www")) {
                        if (data.getData() != null) {
                            DrivePath(data);
                        }
                        // DrivePath sends the image once it has been fetched
                        return;
                    } else {
                        // Decodes and downsizes the local file. It returns null if the file cannot
                        // be opened or decoded.
                        mBitmap = resizeBitmap(imagePath);

                    }
                } else {
                    // Without a URI, the picture is read from the intent extras under the key
                    // "data".
                    Bundle extras = data.getExtras();
                    if (extras.containsKey("data")) {

                        mBitmap = (Bitmap) extras.get("data");

                        if (mBitmap.getWidth() >= 320
                                && mBitmap.getHeight() >= 250) {
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();

                            mBitmap.compress(Bitmap.CompressFormat.PNG,
                                    100, baos);
                        } else {
                            Bitmap.createScaledBitmap(mBitmap,
                                    (mBitmap.getWidth() * 5),
                                    (mBitmap.getHeight() * 5), false);


                        }
                    }
                }
            }
            // A picked file that could not be read or decoded leaves mBitmap null, and nothing is sent
            if (mBitmap == null) {
                constant_strings.ShowShortToast(mActivity, mActivity.getResources().getString(R.string.Error));
                return;
            }
            // The image is encoded before it is sent, because UpdateUserProfile reads
            // EncodedImageStr rather than the bitmap.
            ConvertImageToString(mBitmap);
            SendImageOnServer();
        }
    }

    /**
     * Compresses the bitmap to JPEG at quality 100 and stores the bytes as Base64 text. The
     * DEFAULT flag wraps the output into lines.
     */
    public void ConvertImageToString(Bitmap bm)
    {
        ByteArrayOutputStream bao = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 100, bao);
        byte[] ba = bao.toByteArray();
        EncodedImageStr = Base64.encodeToString(ba, Base64.DEFAULT);
    }

     /**
      * With no cursor, or no DATA value in its first row, the URI's own path is used. Otherwise the
      * DATA column of the first row is returned.
      */
     private String getRealPathFromURI(Uri contentUri) {
        // Queries all columns of the URI, so that the DATA column can be looked up by name.
        Cursor cursor = mActivity.getContentResolver().query(contentUri, null, null, null, null);
        String result;
        if (cursor == null) {
        result = contentUri.getPath();
        } else {
        int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
        result = cursor.moveToFirst() && idx != -1 && !cursor.isNull(idx) ? cursor.getString(idx) : contentUri.getPath();
        cursor.close();
        }
        return result;
    }

    /**
     * Writes a debug line to standard output.
     */
    void SOP(String mString) {
    System.out.println(mString);
    }

    /**
     * Decodes the image at a reduced size, at least 400 by 400 when the source is that large, then
     * rotates or mirrors it to match its Exif orientation. It returns null on any exception or on
     * running out of memory.
     */
    private Bitmap resizeBitmap(String photoPath) {
        int targetW = 400;
        int targetH = 400;
        try {
            ExifInterface ei = new ExifInterface(photoPath);
            // A missing orientation tag reads as normal and falls to the default case, which
            // leaves the matrix as identity.
            int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            Matrix matrix = new Matrix();
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90: {
                    matrix.postRotate(90);
                    break;
                }
                case ExifInterface.ORIENTATION_ROTATE_180: {
                    matrix.postRotate(180);
                    break;
                }
                case ExifInterface.ORIENTATION_ROTATE_270: {
                    matrix.postRotate(270);
                    break;
                }
                case ExifInterface.ORIENTATION_FLIP_HORIZONTAL: {
                    // Mirror orientations flip one axis with a scale of -1 instead of rotating.
                    matrix.preScale(-1, 1);
                    break;
                }
                case ExifInterface.ORIENTATION_FLIP_VERTICAL: {
                    matrix.preScale(1, -1);
                    break;
                }
                default: {
                    matrix.postRotate(0);
                    break;
                }
            }

            BitmapFactory.Options o = new BitmapFactory.Options();
            // The first pass only reads the image size into o.outWidth and o.outHeight, without
            // allocating pixels.
            o.inJustDecodeBounds = true;
            FileInputStream boundsStream = new FileInputStream(new File(imagePath));
            BitmapFactory.decodeStream(boundsStream, null, o);
            boundsStream.close();
            // Doubles the sample size while the halved image still covers the target size
            int scale = 1;
            // For example, a 3000 by 2000 source doubles scale from 1 to 2 (750 ≥ 400 and 500 ≥
            // 400) and then to 4. At scale 4 the check gives 375 < 400 and stops, so the image
            // decodes at about 750 by 500.
            while (o.outWidth / scale / 2 >= targetW && o.outHeight / scale / 2 >= targetH) {
                scale *= 2;
            }
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;

            // A fresh stream is opened because the bounds pass has already consumed the first one.
            FileInputStream imageStream = new FileInputStream(new File(imagePath));
            Bitmap bmt = BitmapFactory.decodeStream(imageStream, null, o2);
            imageStream.close();
            // Applies the orientation matrix with filtering. A 90 or 270 rotation swaps the width
            // and height. A null decode makes this call throw, and the method then returns null.
            photoBitmap = Bitmap.createBitmap(bmt, 0, 0, bmt.getWidth(), bmt.getHeight(), matrix, true);
            return photoBitmap;

        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Resolves the picked URI again on a worker thread. A remote path is downloaded with
     * getBitmapFromURL, and any other path is decoded by resizeBitmap.
     */
    void DrivePath(final Intent data)
    {
        // The Boolean result is always false. The task sets imagePath and mBitmap in the
        // background, and onPostExecute sends the image on the main thread.
        new AsyncTask<SharedPreferences, Object, Boolean>()
        {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Boolean doInBackground(SharedPreferences... sharedPreferences)
            {
                Boolean isAuthenticated = false;
                try
                {
                    Uri contentURI = data.getData();
                    // imagePath and mBitmap are written on the worker thread. AsyncTask runs
                    // onPostExecute after doInBackground returns, so the main thread reads them
                    // once they are set.
                    imagePath = getRealPathFromURI(contentURI);
                    if (imagePath.startsWith("http") || imagePath.contains("http")
                            || imagePath.contains("www")) {
                        mBitmap = getBitmapFromURL(imagePath);

                    } else {
                        mBitmap = resizeBitmap(imagePath);

                    }
                } catch (Exception e) {
                    isAuthenticated = false;
                }
                return isAuthenticated;
            }

            @Override
            protected void onPostExecute(Boolean isAuthenticated) {
                if (mBitmap == null) {
                    constant_strings.ShowShortToast(mActivity, mActivity.getResources().getString(R.string.Error));
                    return;
                }
                ConvertImageToString(mBitmap);
                SendImageOnServer();
            }
        }.execute();
    }

    /**
     * Opens one connection to the path, decodes the response stream into a bitmap, and closes the
     * stream and the connection. It returns null on any exception or when the data is not an
     * image.
     */
    public Bitmap getBitmapFromURL(String src) {
        try {
            URL url = new URL(src);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap myBitmap = BitmapFactory.decodeStream(input);
            input.close();
            connection.disconnect();
            return myBitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Starts the upload only when a network is available. Otherwise it shows the internet error
     * toast and sends nothing.
     */
    public void SendImageOnServer()
    {
        if (SimpleInternetConnection.isNetworkAvailable(mActivity))
        {
            new UpdateUserProfile(mActivity).execute();
        }else
        {
            constant_strings.ShowShortToast(mActivity,mActivity.getResources().getString(R.string.Internet_Error));
        }
    }

    /**
     * Posts the user id and the Base64 image. When the reply has status 1, it stores the returned
     * picture path and shows the new image.
     */
    class UpdateUserProfile extends AsyncTask<String, String, String>
    {
        Context context;
        ProgressDialog progressDialog;
        String ResponseStr="";
        JSONObject jsonObject;

        public UpdateUserProfile(Context c) {
            context = c;
            progressDialog=new ProgressDialog(context);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            progressDialog.setMessage("Please Wait...");
            progressDialog.show();

        }

        @Override
        protected String doInBackground(String... strings) {
            try
            {
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("id", UserId);
                // The whole image goes in the request as text, so its size grows with the Base64
                // length of the JPEG.
                hashMap.put("img", EncodedImageStr);
                ResponseStr= jsonParser.makeServiceCall(UpdateUserProfile_Webservice, 2, hashMap);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return ResponseStr;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try
            {
                jsonObject = new JSONObject(s);
                int status = jsonObject.getInt("status");
                String message = jsonObject.getString("msg");
                constant_strings.ShowShortToast(mActivity, message);
                if (status == 1)
                {
                    JSONObject jb=jsonObject.getJSONObject("user");
                    // The full path is built by plain concatenation, so "base/" plus "pic.jpg"
                    // gives "base/pic.jpg". Any separator has to come from the server values.
                    String ImagePath = jsonObject.getString("media_path") + jb.getString("profile_pic");
                    Log.e("ImagePath",ImagePath);
                    // Both the field and the database get the new path, so the screen and later
                    // getLogin calls show the new picture.
                    ImagepathStr=ImagePath;
                    dataBaseActivity.open();
                    dataBaseActivity.UpdateImageData(UserId,ImagePath);
                    dataBaseActivity.close();

                    Glide
                            .with(mActivity)
                            .load(ImagepathStr)
                            .placeholder(R.drawable.ic_placeholder)
                            .into(Userprofileimage);
                }
                // The progress dialog is dismissed whether or not the status was 1.
                progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
                constant_strings.ShowShortToast(mActivity, mActivity.getResources().getString(R.string.Error));
                progressDialog.dismiss();
            }
        }
    }

}
