/*
 * Runs export, clear and import of money records under Robolectric. The export helper stores two
 * records, exports them from DataManage and returns the one CSV written under the Moneybag folder;
 * import then lists that folder in DataManageImport and reads a tapped file back after a confirm.
 * Failures are forced by putting a plain file where the folder goes, by deleting the listed file,
 * and by rewriting it with bad rows.
 */
package com.pelvovik.moneybag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;

import com.pelvovik.moneybag.model.Money;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DataManageTest {
	/** The folder that export writes to and import lists; each test has its own external storage. */
	private static File folder() {
		return new File(Environment.getExternalStorageDirectory(), "Moneybag");
	}

	@Test
	public void exportWritesEveryRecordToACsvFile() throws Exception {
		File csv = export();
		assertEquals("Moneybag", csv.getParentFile().getName());
		// The file is named by eight digits, a dash and six digits.
		assertTrue(csv.getName().matches("\\d{8}-\\d{6}\\.csv"));
		List<String> lines = Files.readAllLines(csv.toPath(), StandardCharsets.UTF_8);
		// There is one line per record and no header line.
		assertEquals(2, lines.size());
		// Every field is quoted, in the order day, type, amount, description, category, bag; the
		// amount carries its sign from the type and two decimals, so a 12.5 payout becomes -12.50
		// and a 100 income becomes +100.00.
		assertEquals("\"2026-01-05\",\"payout\",\"-12.50\",\"Lunch\",\"3\",\"2\"", lines.get(0));
		assertEquals("\"2026-02-01\",\"income\",\"+100.00\",\"Salary\",\"1\",\"3\"", lines.get(1));
	}

	@Test
	public void clearDeletesEveryRecord() {
		Ui.money("2026-01-05", "payout", 12.5, "Lunch", 3, 2);
		DataManage manage = Robolectric.buildActivity(DataManage.class).setup().get();
		manage.findViewById(R.id.data_clearData).performClick();
		Ui.confirm();
		assertEquals(manage.getString(R.string.toast_data_clearSuccess), Ui.toast());
		assertEquals(0, Ui.count("money"));
	}

	@Test
	public void importBringsTheExportedRecordsBack() throws Exception {
		File csv = export();
		// Emptying the table first means every record counted below comes from the import.
		Ui.db().getMoneyDAO().deleteAllObjects();

		DataManage manage = Robolectric.buildActivity(DataManage.class).setup().get();
		manage.findViewById(R.id.data_importData).performClick();
		Intent open = shadowOf(manage).getNextStartedActivity();
		DataManageImport files = Robolectric.buildActivity(DataManageImport.class, open).setup().get();
		assertEquals(folder().getPath(), Ui.text(files.getWindow().getDecorView(), R.id.data_path));
		assertEquals(1, Ui.rows(files));
		assertEquals(csv.getName(), Ui.text(Ui.row(files, 0), R.id.data_file));
		shadowOf(files.getListView()).performItemClick(0);
		Ui.confirm();
		assertEquals(files.getString(R.string.toast_data_importSuccess), Ui.toast());

		assertEquals(2, Ui.count("money"));
		// The imported rows get ids 3 and 4 after the deleted 1 and 2, and -12.50 comes back as a
		// payout of 12.5, a positive amount.
		Money lunch = Ui.db().getMoneyDAO().findObject(3);
		assertEquals("2026-01-05", lunch.getCreated());
		assertEquals("payout", lunch.getType());
		assertEquals(12.5, lunch.getAmount(), 0);
		assertEquals("Lunch", lunch.getDescription());
		assertEquals(3, lunch.getCategoryId());
		assertEquals(2, lunch.getBagId());
		Money salary = Ui.db().getMoneyDAO().findObject(4);
		assertEquals("income", salary.getType());
		assertEquals(100, salary.getAmount(), 0);
		assertEquals(1, salary.getCategoryId());
		assertEquals(3, salary.getBagId());
	}

	@Test
	public void exportAndImportShowTheirFailures() throws Exception {
		// A plain file where the folder should be: export cannot write into it.
		folder().createNewFile();
		DataManage manage = Robolectric.buildActivity(DataManage.class).setup().get();
		manage.findViewById(R.id.data_exportData).performClick();
		Ui.confirm();
		assertEquals(manage.getString(R.string.toast_data_exportFailure), Ui.toast());
		// With no folder to read, the import screen lists no files.
		assertEquals(0, Ui.rows(Robolectric.buildActivity(DataManageImport.class).setup().get()));
		folder().delete();

		File csv = export();
		DataManageImport files = Robolectric.buildActivity(DataManageImport.class).setup().get();
		// The file is deleted after the list is built, so the tapped row names a file that no
		// longer exists.
		csv.delete();
		shadowOf(files.getListView()).performItemClick(0);
		Ui.confirm();
		assertEquals(files.getString(R.string.toast_data_importFailure), Ui.toast());
		// A failed import keeps the two records that export stored.
		assertEquals(2, Ui.count("money"));

		// a row without its category and bag, then an amount that is not a number
		Files.write(csv.toPath(), "\"2026-01-05\",\"payout\",\"-1.00\",\"Tea\"\n".getBytes());
		shadowOf(files.getListView()).performItemClick(0);
		Ui.confirm();
		assertEquals(files.getString(R.string.toast_data_importFailure), Ui.toast());
		Files.write(csv.toPath(), "\"2026-01-05\",\"payout\",\"one\",\"Tea\",\"3\",\"2\"\n".getBytes());
		shadowOf(files.getListView()).performItemClick(0);
		Ui.confirm();
		assertEquals(files.getString(R.string.toast_data_importFailure), Ui.toast());
		// Neither the four-field row nor the row with a text amount is stored, so the count is
		// still two.
		assertEquals(2, Ui.count("money"));
	}

	/** Stores two records in different bags and categories and exports them from DataManage. */
	private static File export() {
		Ui.money("2026-01-05", "payout", 12.5, "Lunch", 3, 2);
		Ui.money("2026-02-01", "income", 100, "Salary", 1, 3);
		DataManage manage = Robolectric.buildActivity(DataManage.class).setup().get();
		manage.findViewById(R.id.data_exportData).performClick();
		Ui.confirm();
		assertEquals(manage.getString(R.string.toast_data_exportSuccess), Ui.toast());
		// Exactly one file is expected, the one just written.
		File[] written = folder().listFiles();
		assertEquals(1, written.length);
		return written[0];
	}
}
