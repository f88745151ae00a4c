package phone;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.support.v4.provider.FontsContractCompat.Columns;
import android.util.Base64;

import com.nortador.photoframes.grandparentsdayphotoframes.R;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Arrays;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for the phone's Google Play services app, which can't be had here: its font provider and
 * its install on the phone (package com.google.android.gms, signed with the certificate that the app's
 * com_google_android_gms_fonts_certs lists). The app's start and every test run with it.
 */
public class PhoneApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ProviderInfo provider = new ProviderInfo();
        provider.authority = "com.google.android.gms.fonts";
        provider.packageName = "com.google.android.gms";
        provider.name = Fonts.class.getName();
        PackageInfo gms = new PackageInfo();
        gms.packageName = provider.packageName;
        gms.providers = new ProviderInfo[]{provider};
        String cert = getResources().getStringArray(R.array.com_google_android_gms_fonts_certs)[0];
        gms.signatures = new Signature[]{new Signature(Base64.decode(cert, Base64.DEFAULT))};
        shadowOf(getPackageManager()).installPackage(gms);
        Robolectric.buildContentProvider(Fonts.class).create(provider);
    }

    /** Answers a query "name=Family" with the font file of that name in its folder, or not found. */
    public static class Fonts extends ContentProvider {
        private static final File FOLDER = new File("stubs/phone/fonts");

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Reads only the family name after "=" in args[0] and ignores uri, projection,
            // selection and sort; the row holds just an id and a result code, with no weight,
            // italic or ttc index columns.
            int id = Arrays.asList(FOLDER.list()).indexOf(args[0].split("=")[1] + ".ttf");
            MatrixCursor cursor = new MatrixCursor(new String[]{Columns._ID, Columns.RESULT_CODE});
            cursor.addRow(new Object[]{id, id < 0 ? Columns.RESULT_CODE_FONT_NOT_FOUND : Columns.RESULT_CODE_OK});
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Takes the URI's id as the index that query returned, so both calls rely on
            // FOLDER.list() giving the same order each time.
            File font = new File(FOLDER, FOLDER.list()[(int) ContentUris.parseId(uri)]);
            return ParcelFileDescriptor.open(font, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public boolean onCreate() { return true; }
        @Override
        public String getType(Uri uri) { return null; }
        @Override
        public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }
}
