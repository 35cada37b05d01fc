/*
 * Upgrades a Realm database schema step by step, adding columns and classes for content records.
 * Each version block tests the running oldVersion, makes its changes and then raises oldVersion,
 * so one call can pass through several blocks in a row. For example, a database at version 1 goes
 * through the blocks for 1, 2, 3 and 4. The classes and fields are named by string, so they must
 * match the model classes exactly. The newVersion argument is not read.
 */
package app.migration;

import io.realm.DynamicRealm;
import io.realm.RealmMigration;
import io.realm.RealmSchema;

/**
 * Realm calls migrate with the version stored in the file and the configured target version,
 * before the database can be opened with the new schema.
 */
public class ContentSchemaMigration implements RealmMigration {

    // Each step upgrades the schema by one version until the current one is reached.
    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {

        // One schema handle is shared by every block, so each block sees the fields and classes
        // added by the blocks before it.
        RealmSchema schema = realm.getSchema();

        // Version 1 to 2 adds a single column to one class.
        if (oldVersion == 1) {

            // Integer.class is the boxed type, so the new column may hold null; rows that already
            // exist get no value for it.
            schema.get("ConteudoAcaoPromocionalEntity")
                    .addField("ordemVinculoAcaoPromocional", Integer.class);
            // Raising the version here lets the next if-block run in the same call; without it a
            // version-1 database would stop after this step.
            oldVersion++;
        }

        if (oldVersion == 2) {

            // Each statement looks up the class by name again; schema.get must find the class,
            // because the block calls addField straight on its result.
            schema.get("ConteudoAcaoPromocionalEntity")
                    .addField("imagemCaminhoFisicoIngles", String.class);
            schema.get("ConteudoAcaoPromocionalEntity")
                    .addField("imagemCaminhoFisicoBackupIngles", String.class);
            schema.get("ConteudoAcaoPromocionalEntity")
                    .addField("textoCopyrightIngles", String.class);
            schema.get("ConteudoAcaoPromocionalEntity")
                    .addField("linkCopyrightIngles", String.class);

            schema.get("ConteudoAcaoPromocionalEntity")
                    .addField("imagemCaminhoFisicoEspanhol", String.class);
            schema.get("ConteudoAcaoPromocionalEntity")
                    .addField("imagemCaminhoFisicoBackupEspanhol", String.class);
            schema.get("ConteudoAcaoPromocionalEntity")
                    .addField("textoCopyrightEspanhol", String.class);
            schema.get("ConteudoAcaoPromocionalEntity")
                    .addField("linkCopyrightEspanhol", String.class);

            schema.get("ConteudoAcaoPromocionalEntity")
                    .addField("imagemCaminhoFisicoAlemao", String.class);
            schema.get("ConteudoAcaoPromocionalEntity")
                    .addField("imagemCaminhoFisicoBackupAlemao", String.class);
            schema.get("ConteudoAcaoPromocionalEntity")
                    .addField("textoCopyrightAlemao", String.class);
            schema.get("ConteudoAcaoPromocionalEntity")
                    .addField("linkCopyrightAlemao", String.class);


            // The same twelve columns, in the same order, for ConteudoExclusivoEntity.
            schema.get("ConteudoExclusivoEntity")
                    .addField("imagemCaminhoFisicoIngles", String.class);
            schema.get("ConteudoExclusivoEntity")
                    .addField("imagemCaminhoFisicoBackupIngles", String.class);
            schema.get("ConteudoExclusivoEntity")
                    .addField("textoCopyrightIngles", String.class);
            schema.get("ConteudoExclusivoEntity")
                    .addField("linkCopyrightIngles", String.class);

            schema.get("ConteudoExclusivoEntity")
                    .addField("imagemCaminhoFisicoEspanhol", String.class);
            schema.get("ConteudoExclusivoEntity")
                    .addField("imagemCaminhoFisicoBackupEspanhol", String.class);
            schema.get("ConteudoExclusivoEntity")
                    .addField("textoCopyrightEspanhol", String.class);
            schema.get("ConteudoExclusivoEntity")
                    .addField("linkCopyrightEspanhol", String.class);

            schema.get("ConteudoExclusivoEntity")
                    .addField("imagemCaminhoFisicoAlemao", String.class);
            schema.get("ConteudoExclusivoEntity")
                    .addField("imagemCaminhoFisicoBackupAlemao", String.class);
            schema.get("ConteudoExclusivoEntity")
                    .addField("textoCopyrightAlemao", String.class);
            schema.get("ConteudoExclusivoEntity")
                    .addField("linkCopyrightAlemao", String.class);


            // The same twelve columns for ConteudoFavoritoEntity.
            schema.get("ConteudoFavoritoEntity")
                    .addField("imagemCaminhoFisicoIngles", String.class);
            schema.get("ConteudoFavoritoEntity")
                    .addField("imagemCaminhoFisicoBackupIngles", String.class);
            schema.get("ConteudoFavoritoEntity")
                    .addField("textoCopyrightIngles", String.class);
            schema.get("ConteudoFavoritoEntity")
                    .addField("linkCopyrightIngles", String.class);

            schema.get("ConteudoFavoritoEntity")
                    .addField("imagemCaminhoFisicoEspanhol", String.class);
            schema.get("ConteudoFavoritoEntity")
                    .addField("imagemCaminhoFisicoBackupEspanhol", String.class);
            schema.get("ConteudoFavoritoEntity")
                    .addField("textoCopyrightEspanhol", String.class);
            schema.get("ConteudoFavoritoEntity")
                    .addField("linkCopyrightEspanhol", String.class);

            schema.get("ConteudoFavoritoEntity")
                    .addField("imagemCaminhoFisicoAlemao", String.class);
            schema.get("ConteudoFavoritoEntity")
                    .addField("imagemCaminhoFisicoBackupAlemao", String.class);
            schema.get("ConteudoFavoritoEntity")
                    .addField("textoCopyrightAlemao", String.class);
            schema.get("ConteudoFavoritoEntity")
                    .addField("linkCopyrightAlemao", String.class);


            // The same twelve columns for ConteudoHistoricoEntity.
            schema.get("ConteudoHistoricoEntity")
                    .addField("imagemCaminhoFisicoIngles", String.class);
            schema.get("ConteudoHistoricoEntity")
                    .addField("imagemCaminhoFisicoBackupIngles", String.class);
            schema.get("ConteudoHistoricoEntity")
                    .addField("textoCopyrightIngles", String.class);
            schema.get("ConteudoHistoricoEntity")
                    .addField("linkCopyrightIngles", String.class);

            schema.get("ConteudoHistoricoEntity")
                    .addField("imagemCaminhoFisicoEspanhol", String.class);
            schema.get("ConteudoHistoricoEntity")
                    .addField("imagemCaminhoFisicoBackupEspanhol", String.class);
            schema.get("ConteudoHistoricoEntity")
                    .addField("textoCopyrightEspanhol", String.class);
            schema.get("ConteudoHistoricoEntity")
                    .addField("linkCopyrightEspanhol", String.class);

            schema.get("ConteudoHistoricoEntity")
                    .addField("imagemCaminhoFisicoAlemao", String.class);
            schema.get("ConteudoHistoricoEntity")
                    .addField("imagemCaminhoFisicoBackupAlemao", String.class);
            schema.get("ConteudoHistoricoEntity")
                    .addField("textoCopyrightAlemao", String.class);
            schema.get("ConteudoHistoricoEntity")
                    .addField("linkCopyrightAlemao", String.class);


            // The same twelve columns for ConteudoPopularEntity, the last of the five classes in
            // this step.
            schema.get("ConteudoPopularEntity")
                    .addField("imagemCaminhoFisicoIngles", String.class);
            schema.get("ConteudoPopularEntity")
                    .addField("imagemCaminhoFisicoBackupIngles", String.class);
            schema.get("ConteudoPopularEntity")
                    .addField("textoCopyrightIngles", String.class);
            schema.get("ConteudoPopularEntity")
                    .addField("linkCopyrightIngles", String.class);

            schema.get("ConteudoPopularEntity")
                    .addField("imagemCaminhoFisicoEspanhol", String.class);
            schema.get("ConteudoPopularEntity")
                    .addField("imagemCaminhoFisicoBackupEspanhol", String.class);
            schema.get("ConteudoPopularEntity")
                    .addField("textoCopyrightEspanhol", String.class);
            schema.get("ConteudoPopularEntity")
                    .addField("linkCopyrightEspanhol", String.class);

            schema.get("ConteudoPopularEntity")
                    .addField("imagemCaminhoFisicoAlemao", String.class);
            schema.get("ConteudoPopularEntity")
                    .addField("imagemCaminhoFisicoBackupAlemao", String.class);
            schema.get("ConteudoPopularEntity")
                    .addField("textoCopyrightAlemao", String.class);
            schema.get("ConteudoPopularEntity")
                    .addField("linkCopyrightAlemao", String.class);

            // A single raise after all 60 columns, so the version-3 block runs only once the whole
            // language set has been added.
            oldVersion++;
        }

        // Version 3 to 4 brings in a class for per-video favorite and share flags.
        if (oldVersion == 3) {

            // The contains check means create is called only when the class is missing, so a file
            // that already has the class does not fail at this point.
            if (!schema.contains("ConteudoVideoFavoritoEntity")) {
                schema.create("ConteudoVideoFavoritoEntity");
            }

            // addField returns the class schema, so the primary key can be set in the same chain;
            // a primitive long key cannot hold null.
            schema.get("ConteudoVideoFavoritoEntity")
                    .addField("contentId", long.class)
                    .addPrimaryKey("contentId");
            // Boolean.TYPE is the primitive boolean, so this column and the next one are required
            // and cannot be null.
            schema.get("ConteudoVideoFavoritoEntity")
                    .addField("favored", Boolean.TYPE);
            schema.get("ConteudoVideoFavoritoEntity")
                    .addField("shared", Boolean.TYPE);
            oldVersion++;
        }

        // Version 4 adds an expiry column. Unlike the earlier blocks, it does not raise oldVersion
        // afterward.
        if (oldVersion == 4) {

            // Same guard as in the version-3 step: the class is created empty if it is missing, so
            // the addField call below has a class to act on.
            if (!schema.contains("ConteudoAcaoPromocionalEntity")) {
                schema.create("ConteudoAcaoPromocionalEntity");
            }

            // A nullable String column, so rows that already exist keep no expiry value.
            schema.get("ConteudoAcaoPromocionalEntity")
                    .addField("dataExpiracao", String.class);
        }

    }
}
