package com.jalviro.teaboardproject.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import app.db.PurchasesDbHelper;
import app.factory.QrViewerHolder;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import c.e.a.a.j.c0;
import c.e.a.a.j.i;
import c.e.c.k.b0;
import c.e.c.k.e_2;
import c.e.c.k.f;
import c.e.c.k.f0;
import c.e.c.k.g;
import c.e.c.k.h0.a0;
import c.e.c.k.h0.g0;
import c.e.c.k.h0.j0;
import c.e.c.k.h0.k0;
import c.e.c.k.h0.p0;
import c.e.c.k.h0.q;
import c.e.c.k.h0.r0;
import c.e.c.k.h0.s0;
import c.e.c.k.h0.u;
import c.e.c.k.h0.y;
import c.e.c.k.j;
import c.e.c.k.j0.p.c_2;
import c.e.c.k.j0.p.d_2;
import c.e.c.k.j0.p.m;
import c.e.c.k.j0.p.n;
import c.e.c.k.k;
import c.e.c.k.r;
import c.e.c.k.s;

import com.airbnb.lottie.LottieAnimationView;
import com.jalviro.teaboardproject.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.Executor;

/**
 * Shows the QR for one transaction, then waits for a factory document with the same transaction
 * id. When that document has data, every stored purchase is uploaded and the local rows are
 * cleared.
 */
public class QRViewer extends AppCompatActivity {

    public AppCompatImageView qrImageView, qrCloseButton;
    public AppCompatTextView facNameView;
    public String sellerId, sellerName, facName, facId, facRc, transactionId;

    public String logTag = "devuser";
    public QrViewerHolder transactionUploader;

    public UploadCallback uploadCallback;
    public r factoryRegistration;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qr_view);

        qrImageView = findViewById(R.id.qrView);
        facNameView = findViewById(R.id.facNameView);
        qrCloseButton = findViewById(R.id.qrClose);

        // These extras come from SaleUI.showQrCode. Without them every id field stays null, and
        // transactionId is still used as the document id below.
        if (getIntent().getExtras() != null) {
            final Bundle qrExtras = getIntent().getExtras();
            Bitmap qrImageBitmap = (Bitmap) getIntent().getParcelableExtra("bitmap");

            facName = qrExtras.getString("facName");
            facNameView.setText(facName);

            facId = qrExtras.getString("facID");
            facRc = qrExtras.getString("facRC");

            transactionId = qrExtras.getString("trans_id");

            qrImageView.setImageBitmap(qrImageBitmap);

            sellerId = qrExtras.getString("seller_id");
            sellerName = qrExtras.getString("seller_name");
        }

        HomeUI.firebaseFirestore = k.b();
        transactionUploader = new QrViewerHolder(this);

        // The factory document is keyed by the transaction id that is encoded in the QR. The
        // listener reacts when a document under that id is written.
        e_2 firestoreFactoryDocument = HomeUI.firebaseFirestore.a("factory").a(transactionId);
        g<f> snapshotListener = (snapshot, error) -> {
            // A listener error is shown to the user; no dialog is shown and nothing is uploaded.
            if (error != null) {
                Toast.makeText(this, "Error: " + error.toString(), Toast.LENGTH_SHORT).show();
                return;
            }

            // Only snapshots that carry document data (c_4 non-null) start an upload. A snapshot
            // for an absent document does nothing.
            if (snapshot != null && snapshot.c_4 != null) {
                Log.d(logTag, "onCreate: " + snapshot.a());
                AlertDialog.Builder builder = new AlertDialog.Builder(QRViewer.this);
                builder.setView(R.layout.uploading_growers);
                AlertDialog alertDialog = builder.create();
                // The dialog cannot be cancelled, so it stays up while the write is pending. Only
                // the success path closes the screen; a failure closes the dialog.
                alertDialog.setCancelable(false);
                alertDialog.show();

                LottieAnimationView uploadGrowerAnim = (LottieAnimationView) alertDialog.findViewById(R.id.growerUploadAnim);
                AppCompatTextView uploadGrowerStatus = (AppCompatTextView) alertDialog.findViewById(R.id.growerUploadStatus);


                //create callback
                uploadCallback = (result, message) -> {
                    // A true result completes the transaction. After a false result the dialog is
                    // closed, so the user can close the screen or wait for the factory again.
                    if(result) {
                        uploadGrowerAnim.setAnimation("success_green.json");
                        // Plays the success animation once instead of looping it.
                        uploadGrowerAnim.setRepeatCount(0);
                        uploadGrowerStatus.setText(getString(R.string.qrViewTransactionComplete));

                        Runnable runTask = QRViewer.this::finish;
                        // The 2000 ms delay lets the success animation be seen before the activity
                        // finishes.
                        new Handler().postDelayed(runTask, 2000);
                    } else {
                        alertDialog.dismiss();
                    }
                };

                e_2 firestoreGrowerDocument = HomeUI.firebaseFirestore.a("broker_grower").a(transactionId);

                // collect the transaction details and the stored purchases of every grower
                QrViewerHolder uploader = transactionUploader;
                HashMap<String, Object> growerData = new HashMap<>();
                growerData.put("firebase_entry_date", j.a);
                growerData.put("factory_id", uploader.qrViewer.facId);
                growerData.put("factory_name", uploader.qrViewer.facName);
                growerData.put("factory_rc_no", uploader.qrViewer.facRc);
                growerData.put("seller_id", uploader.qrViewer.sellerId);
                growerData.put("seller_name", uploader.qrViewer.sellerName);
                growerData.put("transaction_id", uploader.qrViewer.transactionId);
                Context uploaderContext = uploader.context;
                // Reads every row of PURCHASES with no filter. The success listener deletes the
                // whole table, so the rows here are the purchases stored since the last successful
                // upload.
                SQLiteDatabase purchasesDatabase = new PurchasesDbHelper(uploaderContext).getWritableDatabase();
                Cursor cursor = purchasesDatabase.query("PURCHASES",
                                new String[]{"_id", "pid", "g_name", "g_id", "weight", "rate", "quality", "time", "lat",
                                        "long"}, null, null, null, null, null);
                ArrayList<HashMap<String, String>> growers = new ArrayList<>();
                // When the table is empty, growers stays an empty list and is still written.
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        HashMap<String, String> grower = new HashMap<>();
                        grower.put("grower_name", cursor.getString(cursor.getColumnIndex("g_name")));
                        // The location is sent as one string in the form "[lat, long]". For
                        // example, lat 26.1 and long 91.7 give "[26.1, 91.7]".
                        grower.put("grower_purchase_location",
                                "[" + cursor.getString(cursor.getColumnIndex("lat")) + ", "
                                        + cursor.getString(cursor.getColumnIndex("long")) + "]");
                        grower.put("grower_purchase_time", cursor.getString(cursor.getColumnIndex("time")));
                        grower.put("quality", cursor.getString(cursor.getColumnIndex("quality")));
                        grower.put("rate_by_seller_grower", cursor.getString(cursor.getColumnIndex("rate")));
                        grower.put("stg_id", cursor.getString(cursor.getColumnIndex("g_id")));
                        grower.put("weight", cursor.getString(cursor.getColumnIndex("weight")));
                        growers.add(grower);
                    } while (cursor.moveToNext());
                }
                if (cursor != null) {
                    cursor.close();
                }
                purchasesDatabase.close();
                growerData.put("growers", growers);
                // Both difference values are copied from the factory snapshot unchanged.
                growerData.put("difference_kg", snapshot.a("difference_kg"));
                growerData.put("difference_percentage", snapshot.a("difference_percentage"));

                // write the data to the grower document
                b0 setOptions = b0.c_4;
                c.e.a.a.c.n.o.c(growerData, "Provided data must not be null.");
                c.e.a.a.c.n.o.c(setOptions, "Provided options must not be null.");
                r0 parsedData;
                // setOptions.a selects the merge parse, which can take an optional field mask.
                // Otherwise the parse is a full set with no mask.
                if (setOptions.a) {
                    f0 dataReader = firestoreGrowerDocument.b.f;
                    c_2 fieldMask = setOptions.b;
                    p0 parseContext = new p0(s0.MergeSet);
                    c.e.c.k.j0.q.j parsedValue = dataReader.a(growerData, parseContext.a());
                    if (fieldMask != null) {
                        // Every mask field must match a parsed field or a transform target.
                        // Otherwise an IllegalArgumentException is thrown before anything is
                        // written.
                        for (c.e.c.k.j0.j maskField : fieldMask.a) {
                            boolean covered = false;
                            for (c.e.c.k.j0.j field : parseContext.b) {
                                if (maskField.c(field)) {
                                    covered = true;
                                    break;
                                }
                            }
                            if (!covered) {
                                for (d_2 transform : parseContext.c_4) {
                                    if (maskField.c(transform.a)) {
                                        covered = true;
                                        break;
                                    }
                                }
                            }
                            if (!covered) {
                                throw new IllegalArgumentException("Field '" + maskField.f()
                                        + "' is specified in your field mask but not in your input data.");
                            }
                        }
                        // Only transforms whose field is covered by the mask are kept.
                        ArrayList<d_2> maskedTransforms = new ArrayList<>();
                        for (d_2 transform : parseContext.c_4) {
                            c.e.c.k.j0.j transformField = transform.a;
                            for (c.e.c.k.j0.j maskField : fieldMask.a) {
                                if (maskField.c(transformField)) {
                                    maskedTransforms.add(transform);
                                    break;
                                }
                            }
                        }
                        parsedData = new r0(parsedValue, fieldMask, Collections.unmodifiableList(maskedTransforms));
                    } else {
                        parsedData = new r0(parsedValue, new c_2(parseContext.b),
                                Collections.unmodifiableList(parseContext.c_4));
                    }
                } else {
                    f0 dataReader = firestoreGrowerDocument.b.f;
                    p0 parseContext = new p0(s0.Set);
                    c.e.c.k.j0.q.j parsedValue = dataReader.a(growerData, parseContext.a());
                    parsedData = new r0(parsedValue, null, Collections.unmodifiableList(parseContext.c_4));
                }
                a0 firestoreClient = firestoreGrowerDocument.b.h;
                c.e.c.k.j0.g documentKey = firestoreGrowerDocument.a;
                c.e.c.k.j0.p.k precondition = c.e.c.k.j0.p.k.c_4;
                ArrayList mutations = new ArrayList();
                c_2 parsedMask = parsedData.b;
                // With a mask, the mutation is limited to the masked fields. Without one, the
                // whole document is replaced.
                if (parsedMask != null) {
                    mutations.add(new c.e.c.k.j0.p.j(documentKey, parsedData.a, parsedMask, precondition));
                } else {
                    mutations.add(new m(documentKey, parsedData.a, precondition));
                }
                // Transforms go into a second mutation, which is added only when there is at least
                // one.
                if (!parsedData.c.isEmpty()) {
                    mutations.add(new n(documentKey, parsedData.c));
                }
                firestoreClient.a();
                c.e.a.a.j.h writeTaskSource = new c.e.a.a.j.h<>();
                firestoreClient.c_4.a(new u(firestoreClient, mutations, writeTaskSource));
                c.e.a.a.j.g writeTask = writeTaskSource.a.a(c.e.c.k.m0.m.b, c.e.c.k.m0.u.b);
                // Purchases are deleted only after the write succeeds. A failed upload therefore
                // keeps the local rows so the transfer can be tried again. After a success the
                // factory document is no longer listened to, so a later change of it cannot start
                // another upload from the emptied table.
                c.e.a.a.j.e_2 successListener = (c.e.a.a.j.e_2<Void>) aVoid -> {
                    factoryRegistration.remove();
                    Context purchaseContext = transactionUploader.context;
                    SQLiteDatabase writableDatabase = new PurchasesDbHelper(purchaseContext).getWritableDatabase();
                    writableDatabase.delete("PURCHASES", null, null);
                    writableDatabase.close();
                    uploadCallback.onUploadResult(true, null);
                };
                c0 writeTaskImpl = (c0) writeTask;
                writeTaskImpl.a(i.a, successListener);
                // On failure the user sees a toast, the callback gets false, and the PURCHASES
                // rows are left in place.
                c.e.a.a.j.d_2 failureListener = e -> {
                    Toast.makeText(this, "Error: " + e.toString(), Toast.LENGTH_SHORT).show();
                    Log.d(logTag, "onFailure: " + e.toString());
                    uploadCallback.onUploadResult(false, e);
                };
                writeTaskImpl.a(i.a, failureListener);
            }
        };

        // listen for changes of the factory document of this transaction
        s metadataChanges = s.EXCLUDE;
        Executor executor = c.e.c.k.m0.m.a;
        c.e.a.a.c.n.o.c(executor, "Provided executor must not be null.");
        c.e.a.a.c.n.o.c(metadataChanges, "Provided MetadataChanges value must not be null.");
        c.e.a.a.c.n.o.c(snapshotListener, "Provided EventListener must not be null.");
        q.a_2 listenOptions = new q.a_2();
        // With EXCLUDE, both metadata flags are false, so metadata-only changes do not call the
        // listener.
        listenOptions.a = metadataChanges == s.INCLUDE;
        listenOptions.b = metadataChanges == s.INCLUDE;
        listenOptions.c = false;
        c.e.c.k.d_2 wrappedListener = new c.e.c.k.d_2(firestoreFactoryDocument, snapshotListener);
        c.e.c.k.h0.l asyncListener = new c.e.c.k.h0.l<>(executor, wrappedListener);
        j0 query = j0.a(firestoreFactoryDocument.a.b);
        a0 factoryClient = firestoreFactoryDocument.b.h;
        factoryClient.a();
        k0 queryListener = new k0(query, listenOptions, asyncListener);
        factoryClient.c_4.a(new y(factoryClient, queryListener));
        factoryRegistration = c.e.a.a.c.n.o.a((Activity) null, (r) new g0(firestoreFactoryDocument.b.h, queryListener, asyncListener));

        qrCloseButton.setOnClickListener(view -> confirmClose());

    }

    /**
     * The close button and the back key both go through this confirmation. Only "yes" finishes the
     * activity.
     */
    public final void confirmClose() {
        AlertDialog.Builder enableAlert = new AlertDialog.Builder(this);
        AlertDialog alertDialog = enableAlert.create();
        alertDialog.setTitle(getString(R.string.qrViewClosingTransactionHeader));
        alertDialog.setMessage(getString(R.string.qrViewClosingTransactionMessage));
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,getString(R.string.yes), (dialog, which) -> finish());
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE,getString(R.string.no), (dialogInterface, i) -> alertDialog.dismiss());
        alertDialog.show();
    }

    public interface  UploadCallback {
        void onUploadResult(boolean result, Exception e);
    }

    @Override
    public void onBackPressed() {
        confirmClose();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The factory document is listened to only while this screen exists.
        factoryRegistration.remove();
    }
}
