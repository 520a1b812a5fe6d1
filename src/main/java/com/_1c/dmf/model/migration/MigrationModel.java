/*
 * Aggregates the eight parts of one migration plan: a precondition control, schema creation, data
 * transfer, index creation, a second control, data modification, commit and clear. Every part is
 * required and held as given, with one getter each. The model has no behaviour beyond holding
 * them.
 */
package com._1c.dmf.model.migration;

import com.google.common.base.Preconditions;

public class MigrationModel {

	/**
	 * Parameters follow the same order as the fields and the constructor. Swapping the two Control
	 * arguments would still compile but would exchange their roles.
	 */
	public static MigrationModel migrationModel(
			Control preconditionControl,
			SchemaCreation schemaCreation,
			DataTransfer dataTransfer,
			IndexCreation indexCreation,
			Control control,
			DataModification dataModification,
			Commit commit,
			Clear clear) {
		return new MigrationModel(preconditionControl, schemaCreation, dataTransfer, indexCreation, control, dataModification,
				commit, clear);
	}

	/**
	 * Two Control instances are kept. This one and the later control field are distinct parts even
	 * though they share a type.
	 */
	private final Control preconditionControl;
	private final SchemaCreation schemaCreation;
	private final DataTransfer dataTransfer;
	private final IndexCreation indexCreation;
	private final Control control;
	private final DataModification dataModification;
	private final Commit commit;
	private final Clear clear;

	private MigrationModel(
			Control preconditionControl,
			SchemaCreation schemaCreation,
			DataTransfer dataTransfer,
			IndexCreation indexCreation,
			Control control,
			DataModification dataModification,
			Commit commit,
			Clear clear) {
		// Each part is checked before any field is assigned. A null argument fails with
		// NullPointerException naming the first missing part in this order.
		Preconditions.checkNotNull(preconditionControl, "preconditionControl must not be null");
		Preconditions.checkNotNull(schemaCreation, "schemaCreation must not be null");
		Preconditions.checkNotNull(dataTransfer, "dataTransfer must not be null");
		Preconditions.checkNotNull(indexCreation, "indexCreation must not be null");
		Preconditions.checkNotNull(control, "control must not be null");
		Preconditions.checkNotNull(dataModification, "dataModification must not be null");
		Preconditions.checkNotNull(commit, "commit must not be null");
		Preconditions.checkNotNull(clear, "clear must not be null");
		this.preconditionControl = preconditionControl;
		this.schemaCreation = schemaCreation;
		this.dataTransfer = dataTransfer;
		this.indexCreation = indexCreation;
		this.control = control;
		this.dataModification = dataModification;
		this.commit = commit;
		this.clear = clear;
	}

	public Control getPreconditionControl() {
		return preconditionControl;
	}

	public SchemaCreation getSchemaCreation() {
		return schemaCreation;
	}

	public DataTransfer getDataTransfer() {
		return dataTransfer;
	}

	public IndexCreation getIndexCreation() {
		return indexCreation;
	}

	public Control getControl() {
		return control;
	}

	public DataModification getDataModification() {
		return dataModification;
	}

	public Commit getCommit() {
		return commit;
	}

	public Clear getClear() {
		return clear;
	}
}
