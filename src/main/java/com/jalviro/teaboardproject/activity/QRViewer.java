/*
 * Shows a sale's QR image and, once a factory document with the same transaction id has data,
 * uploads the seller's stored purchases to Firestore and then closes. onCreate reads the
 * transaction details from intent extras and registers a snapshot listener on factory/{trans_id}.
 * Each snapshot with data builds one record from the extras, every PURCHASES row and the factory's
 * difference fields, and writes it to broker_grower/{trans_id}. On success the write stops the
 * listen, empties PURCHASES and reports true through uploadCallback; on failure it reports false.
 * The listener registration is shared state: both the success path and onDestroy remove it.
 */
package com.jalviro.teaboardproject.activity;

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

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.firestore.DocumentListenerAdapter;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.MetadataChanges;
import com.google.firebase.firestore.SetOptions;
import com.google.firebase.firestore.UserDataReader;
import com.google.firebase.firestore.core.ActivityScope;
import com.google.firebase.firestore.core.AsyncEventListener;
import com.google.firebase.firestore.core.EventManager;
import com.google.firebase.firestore.core.FirestoreClient;
import com.google.firebase.firestore.core.ListenRunnable;
import com.google.firebase.firestore.core.ListenerRegistrationImpl;
import com.google.firebase.firestore.core.ParseAccumulator;
import com.google.firebase.firestore.core.ParsedSetData;
import com.google.firebase.firestore.core.Query;
import com.google.firebase.firestore.core.QueryListener;
import com.google.firebase.firestore.core.UserData;
import com.google.firebase.firestore.core.WriteRunnable;
import com.google.firebase.firestore.model.DocumentKey;
import com.google.firebase.firestore.model.FieldPath;
import com.google.firebase.firestore.model.mutation.FieldMask;
import com.google.firebase.firestore.model.mutation.FieldTransform;
import com.google.firebase.firestore.model.mutation.PatchMutation;
import com.google.firebase.firestore.model.mutation.Precondition;
import com.google.firebase.firestore.model.mutation.SetMutation;
import com.google.firebase.firestore.model.mutation.TransformMutation;
import com.google.firebase.firestore.model.value.ObjectValue;
import com.google.firebase.firestore.util.Executors;
import com.google.firebase.firestore.util.Util;

import com.airbnb.lottie.LottieAnimationView;
import com.jalviro.teaboardproject.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.Executor;

public class QRViewer extends AppCompatActivity {

    public AppCompatImageView qrImageView, qrCloseButton;
    public AppCompatTextView facNameView;
    /**
     * Filled only from intent extras in onCreate; each stays null when the intent has no extras or
     * lacks that key.
     */
    public String sellerId, sellerName, facName, facId, facRc, transactionId;

    public String logTag = "devuser";
    /**
     * The upload reads the transaction strings back through this holder's qrViewer field and opens
     * the purchases database with its context.
     */
    public QrViewerHolder viewerHolder;

    /**
     * A new lambda replaces this on every snapshot that starts an upload, so the write listeners
     * call whichever callback was set last.
     */
    public UploadCallback uploadCallback;
    /**
     * Assigned at the end of onCreate; removed by the write's success listener and again by
     * onDestroy.
     */
    public ListenerRegistration factoryRegistration;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qr_view);

        qrImageView = findViewById(R.id.qrView);
        facNameView = findViewById(R.id.facNameView);
        qrCloseButton = findViewById(R.id.qrClose);

        if (getIntent().getExtras() != null) {
            final Bundle qrExtras = getIntent().getExtras();
            // The keys here must match the sender's exactly, including the upper-case "facID" and
            // "facRC".
            Bitmap qrImageBitmap = getIntent().getParcelableExtra("bitmap");

            facName = qrExtras.getString("facName");
            facNameView.setText(facName);

            facId = qrExtras.getString("facID");
            facRc = qrExtras.getString("facRC");

            transactionId = qrExtras.getString("trans_id");

            qrImageView.setImageBitmap(qrImageBitmap);

            sellerId = qrExtras.getString("seller_id");
            sellerName = qrExtras.getString("seller_name");
        }

        // The instance goes into the static HomeUI.firebaseFirestore, and both document references
        // below are built from it.
        HomeUI.firebaseFirestore = FirebaseFirestore.getInstance();
        viewerHolder = new QrViewerHolder(this);

        // The factory document and the grower document written later share this transaction id, so
        // one id pairs both sides of a sale.
        DocumentReference firestoreFactoryDocument = HomeUI.firebaseFirestore.collection("factory").document(transactionId);
        EventListener<DocumentSnapshot> snapshotListener = (snapshot, error) -> {
            // A listener error is shown to the user; no dialog is shown and nothing is uploaded.
            if (error != null) {
                Toast.makeText(this, "Error: " + error.toString(), Toast.LENGTH_SHORT).show();
                return;
            }

            // Only snapshots that carry document data (doc non-null) start an upload. A snapshot
            // for an absent document does nothing.
            if (snapshot != null && snapshot.doc != null) {
                Log.d(logTag, "onCreate: " + snapshot.getData());
                AlertDialog.Builder builder = new AlertDialog.Builder(QRViewer.this);
                builder.setView(R.layout.uploading_growers);
                AlertDialog alertDialog = builder.create();
                // The dialog cannot be cancelled, so it stays up while the write is pending. Only
                // the success path closes the screen; a failure closes the dialog.
                alertDialog.setCancelable(false);
                alertDialog.show();

                // These views belong to the dialog's layout, so they are looked up after show(),
                // once the dialog's content exists.
                LottieAnimationView uploadGrowerAnim = (LottieAnimationView) alertDialog.findViewById(R.id.growerUploadAnim);
                AppCompatTextView uploadGrowerStatus = (AppCompatTextView) alertDialog.findViewById(R.id.growerUploadStatus);


                //create callback
                uploadCallback = (result, message) -> {
                    // A true result completes the transaction. After a false result the dialog is
                    // closed, so the user can close the screen or wait for the factory again.
                    if(result) {
                        uploadGrowerAnim.setAnimation("success_green.json");
                        uploadGrowerAnim.setRepeatCount(0);
                        uploadGrowerStatus.setText(getString(R.string.qrViewTransactionComplete));

                        // The 2000 ms delay keeps the success animation and the completion text
                        // visible before the screen closes.
                        Runnable runTask = QRViewer.this::finish;
                        new Handler().postDelayed(runTask, 2000);
                    } else {
                        alertDialog.dismiss();
                    }
                };

                DocumentReference firestoreGrowerDocument = HomeUI.firebaseFirestore.collection("broker_grower").document(transactionId);

                // collect the transaction details and the stored purchases of every grower
                QrViewerHolder holder = viewerHolder;
                // FieldValue.SERVER_TIMESTAMP is a sentinel that the server replaces with its
                // commit time. The parse below records it as a field transform rather than as a
                // stored value.
                HashMap<String, Object> growerData = new HashMap<>();
                growerData.put("firebase_entry_date", FieldValue.SERVER_TIMESTAMP);
                growerData.put("factory_id", holder.qrViewer.facId);
                growerData.put("factory_name", holder.qrViewer.facName);
                growerData.put("factory_rc_no", holder.qrViewer.facRc);
                growerData.put("seller_id", holder.qrViewer.sellerId);
                growerData.put("seller_name", holder.qrViewer.sellerName);
                growerData.put("transaction_id", holder.qrViewer.transactionId);
                Context holderContext = holder.context;
                // A fresh helper opens the database for this read, and it is closed right after.
                // The query has no selection, so every stored row goes into this upload, whatever
                // factory it was bought for.
                SQLiteDatabase purchasesDatabase = new PurchasesDbHelper(holderContext).getWritableDatabase();
                Cursor cursor = purchasesDatabase.query("PURCHASES",
                                new String[]{"_id", "pid", "g_name", "g_id", "weight", "rate", "quality", "time", "lat",
                                        "long"}, null, null, null, null, null);
                ArrayList<HashMap<String, String>> growers = new ArrayList<>();
                // Each row becomes a map of strings. lat and long are joined as text: lat "6.9"
                // and long "79.8" give "[6.9, 79.8]", and null columns give "[null, null]".
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        HashMap<String, String> grower = new HashMap<>();
                        grower.put("grower_name", cursor.getString(cursor.getColumnIndex("g_name")));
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
                // With an empty PURCHASES table the list is empty and the upload still goes ahead.
                growerData.put("growers", growers);
                // Both difference values are copied as they are from the factory snapshot; a field
                // the snapshot lacks is stored as null.
                growerData.put("difference_kg", snapshot.get("difference_kg"));
                growerData.put("difference_percentage", snapshot.get("difference_percentage"));

                // write the data to the grower document
                SetOptions setOptions = SetOptions.OVERWRITE;
                Preconditions.checkNotNull(growerData, "Provided data must not be null.");
                Preconditions.checkNotNull(setOptions, "Provided options must not be null.");
                ParsedSetData parsedData;
                // setOptions.merge selects the merge parse, which can take an optional field mask.
                // Otherwise the parse is a full set with no mask.
                if (setOptions.merge) {
                    UserDataReader dataReader = firestoreGrowerDocument.firestore.userDataReader;
                    FieldMask fieldMask = setOptions.fieldMask;
                    ParseAccumulator accumulator = new ParseAccumulator(UserData.Source.MergeSet);
                    ObjectValue parsedValue = dataReader.convertAndParseDocumentData(growerData, accumulator.rootContext());
                    if (fieldMask != null) {
                        // Every mask path must be a prefix of some parsed field or transform path.
                        // Otherwise this throws before any write is queued.
                        for (FieldPath maskField : fieldMask.mask) {
                            boolean covered = false;
                            for (FieldPath field : accumulator.fieldMask) {
                                if (maskField.isPrefixOf(field)) {
                                    covered = true;
                                    break;
                                }
                            }
                            if (!covered) {
                                for (FieldTransform transform : accumulator.fieldTransforms) {
                                    if (maskField.isPrefixOf(transform.fieldPath)) {
                                        covered = true;
                                        break;
                                    }
                                }
                            }
                            if (!covered) {
                                throw new IllegalArgumentException("Field '" + maskField.canonicalString()
                                        + "' is specified in your field mask but not in your input data.");
                            }
                        }
                        // Only transforms that fall under a masked path are kept with the masked
                        // data.
                        ArrayList<FieldTransform> maskedTransforms = new ArrayList<>();
                        for (FieldTransform transform : accumulator.fieldTransforms) {
                            FieldPath transformField = transform.fieldPath;
                            for (FieldPath maskField : fieldMask.mask) {
                                if (maskField.isPrefixOf(transformField)) {
                                    maskedTransforms.add(transform);
                                    break;
                                }
                            }
                        }
                        parsedData = new ParsedSetData(parsedValue, fieldMask, Collections.unmodifiableList(maskedTransforms));
                    } else {
                        parsedData = new ParsedSetData(parsedValue, new FieldMask(accumulator.fieldMask),
                                Collections.unmodifiableList(accumulator.fieldTransforms));
                    }
                } else {
                    UserDataReader dataReader = firestoreGrowerDocument.firestore.userDataReader;
                    // The plain set parse produces no field mask, which later selects a
                    // SetMutation that replaces the document.
                    ParseAccumulator accumulator = new ParseAccumulator(UserData.Source.Set);
                    ObjectValue parsedValue = dataReader.convertAndParseDocumentData(growerData, accumulator.rootContext());
                    parsedData = new ParsedSetData(parsedValue, null, Collections.unmodifiableList(accumulator.fieldTransforms));
                }
                FirestoreClient firestoreClient = firestoreGrowerDocument.firestore.client;
                DocumentKey documentKey = firestoreGrowerDocument.key;
                Precondition precondition = Precondition.NONE;
                ArrayList mutations = new ArrayList();
                FieldMask parsedMask = parsedData.fieldMask;
                // With a mask, a PatchMutation writes only the masked fields; without one, a
                // SetMutation replaces the whole document.
                if (parsedMask != null) {
                    mutations.add(new PatchMutation(documentKey, parsedData.data, parsedMask, precondition));
                } else {
                    mutations.add(new SetMutation(documentKey, parsedData.data, precondition));
                }
                // The server timestamp is sent as a separate TransformMutation on the same key,
                // placed after the set in the mutation list.
                if (!parsedData.fieldTransforms.isEmpty()) {
                    mutations.add(new TransformMutation(documentKey, parsedData.fieldTransforms));
                }
                // Throws if the Firestore client has been terminated, before any write is queued.
                firestoreClient.verifyNotTerminated();
                // The write runs on Firestore's async queue, which completes writeTaskSource.
                // continueWith on DIRECT_EXECUTOR then maps that result to a Void task.
                TaskCompletionSource writeTaskSource = new TaskCompletionSource<>();
                firestoreClient.asyncQueue.enqueueAndForget(new WriteRunnable(firestoreClient, mutations, writeTaskSource));
                Task writeTask = writeTaskSource.task.continueWith(Executors.DIRECT_EXECUTOR, Util.VOID_ERROR_TRANSFORMER);
                // Purchases are deleted only after the write succeeds. A failed upload therefore
                // keeps the local rows so the transfer can be tried again. After a success the
                // factory document is no longer listened to, so a later change of it cannot start
                // another upload from the emptied table.
                OnSuccessListener successListener = (OnSuccessListener<Void>) aVoid -> {
                    factoryRegistration.remove();
                    Context purchaseContext = viewerHolder.context;
                    SQLiteDatabase writableDatabase = new PurchasesDbHelper(purchaseContext).getWritableDatabase();
                    writableDatabase.delete("PURCHASES", null, null);
                    writableDatabase.close();
                    uploadCallback.onUploadResult(true, null);
                };
                // Both listeners run on the main thread, where the toast, the dialog and the views
                // touched by uploadCallback must be used.
                writeTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD, successListener);
                // A failure leaves the factory listen registered, so a later factory snapshot can
                // open a new dialog and start another upload.
                OnFailureListener failureListener = e -> {
                    Toast.makeText(this, "Error: " + e.toString(), Toast.LENGTH_SHORT).show();
                    Log.d(logTag, "onFailure: " + e.toString());
                    uploadCallback.onUploadResult(false, e);
                };
                writeTask.addOnFailureListener(TaskExecutors.MAIN_THREAD, failureListener);
            }
        };

        // listen for changes of the factory document of this transaction
        MetadataChanges metadataChanges = MetadataChanges.EXCLUDE;
        Executor executor = Executors.DEFAULT_CALLBACK_EXECUTOR;
        Preconditions.checkNotNull(executor, "Provided executor must not be null.");
        Preconditions.checkNotNull(metadataChanges, "Provided MetadataChanges value must not be null.");
        Preconditions.checkNotNull(snapshotListener, "Provided EventListener must not be null.");
        EventManager.ListenOptions listenOptions = new EventManager.ListenOptions();
        listenOptions.includeDocumentMetadataChanges = metadataChanges == MetadataChanges.INCLUDE;
        listenOptions.includeQueryMetadataChanges = metadataChanges == MetadataChanges.INCLUDE;
        // With false here, the listen does not wait for a server sync before delivering a
        // snapshot.
        listenOptions.waitForSyncWhenOnline = false;
        // The adapter turns query results for this one path into DocumentSnapshots, and
        // AsyncEventListener passes them to the listener on the given executor.
        DocumentListenerAdapter wrappedListener = new DocumentListenerAdapter(firestoreFactoryDocument, snapshotListener);
        AsyncEventListener asyncListener = new AsyncEventListener<>(executor, wrappedListener);
        // A query at the document's own path matches only that document.
        Query query = Query.atPath(firestoreFactoryDocument.key.path);
        FirestoreClient factoryClient = firestoreFactoryDocument.firestore.client;
        factoryClient.verifyNotTerminated();
        QueryListener queryListener = new QueryListener(query, listenOptions, asyncListener);
        // The listen is queued on the client's async queue, so snapshots arrive later on the
        // callback executor rather than inside onCreate.
        factoryClient.asyncQueue.enqueueAndForget(new ListenRunnable(factoryClient, queryListener));
        // With a null activity no lifecycle scope is attached, so the listen lasts until remove()
        // is called.
        factoryRegistration = ActivityScope.bind(null, new ListenerRegistrationImpl(firestoreFactoryDocument.firestore.client, queryListener, asyncListener));

        // Closing goes through the same confirmation as the back button.
        qrCloseButton.setOnClickListener(view -> confirmClose());

    }

    /**
     * Asks before leaving. Yes finishes the activity, which runs onDestroy and removes the factory
     * listen; No only dismisses the dialog.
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

    /**
     * Called from the write's listeners: true with a null exception after the grower document is
     * written and PURCHASES is emptied, false with the write error otherwise.
     */
    public interface  UploadCallback {
        void onUploadResult(boolean result, Exception e);
    }

    @Override
    public void onBackPressed() {
        // Back does not leave at once; it only opens the confirmation dialog.
        confirmClose();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The factory document is listened to only while this screen exists.
        factoryRegistration.remove();
    }
}
