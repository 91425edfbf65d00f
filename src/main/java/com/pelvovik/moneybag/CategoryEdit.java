/*
 * Edits one category name. An "_id" extra of zero, or no extras at all, means a new category; any
 * other id is loaded into the text field. Save writes the name through the category DAO and closes
 * the screen, while delete first asks for confirmation. The database provider is opened in
 * onCreate and closed in onDestroy, so every DAO call here falls between those two.
 */
package com.pelvovik.moneybag;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.pelvovik.moneybag.dao.DatabaseProvider;
import com.pelvovik.moneybag.model.Category;

public class CategoryEdit extends Activity {
	private EditText mNameText;
	private Button mDeleteButton, mSaveButton;

	private DatabaseProvider mDbProvider;
	/**
	 * Zero means no stored row yet; saveCategory replaces it with the id the DAO returns.
	 */
	private long mRowId;
	/**
	 * Set on the first pause and never cleared, so later resumes leave the field as the user left
	 * it.
	 */
	private boolean mPaused;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.category_edit);

		mDbProvider = new DatabaseProvider(this);
		mDbProvider.open();

		Bundle extras = getIntent().getExtras();
		mRowId = (extras != null) ? extras.getLong("_id")
				: 0;

		mNameText = (EditText) findViewById(R.id.category_name);
		mDeleteButton = (Button) findViewById(R.id.category_delete);
		mSaveButton = (Button) findViewById(R.id.category_save);

		populateFields();

		mSaveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String strName = mNameText.getText().toString();
				// getText().toString() does not return null here, so the empty-string test is what
				// blocks a blank name; a name made only of spaces still passes.
				if (strName == null || strName.equals("")) {
					// 名称为空
					Toast.makeText(CategoryEdit.this,
							R.string.toast_category_nameRequired,
							Toast.LENGTH_SHORT).show();
				} else {
					saveCategory();
					finish();
				}
			}
		});

		mDeleteButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				new AlertDialog.Builder(CategoryEdit.this)
						.setIcon(R.drawable.icon_dialog_alert)
						.setTitle(R.string.dialog_title)
						.setPositiveButton(R.string.dialog_ok,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {

										// 删除记录
										if (mRowId != 0) {
											mDbProvider.getCategoryDAO()
													.deleteObject(mRowId);
										}
										finish();
									}
								})
						.setNegativeButton(R.string.dialog_cancel,
								new DialogInterface.OnClickListener() {
									// Cancel does nothing beyond the dialog dismissing itself.
									public void onClick(DialogInterface dialog,
											int whichButton) {
									}
								}).show();
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		mPaused = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Only the first resume, after the call in onCreate, fills the name again; after a pause
		// the screen keeps any unsaved text.
		if (!mPaused) {
			populateFields();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mDbProvider.close();
	}

	private void populateFields() {
		if (mRowId != 0) {
			Category category = mDbProvider.getCategoryDAO().findObject(mRowId);
			mNameText.setText(category.getName());
		}
	}

	private void saveCategory() {
		Category category = new Category();
		// An id is set only for an existing row, so a new category reaches the DAO without one.
		if (mRowId != 0) {
			category.setId(mRowId);
		}

		String name = mNameText.getText().toString();
		category.setName(name);
		// The returned id is kept, so later code in this screen refers to the row just written.
		mRowId = mDbProvider.getCategoryDAO().insertOrUpdateObject(category);
	}
}
