package app.migration;

import io.realm.i_2;
import io.realm.k0_2;
import io.realm.r0_2;

/**
 * Schema migration that upgrades the stored content database step by step from an older version.
 */
public class ContentSchemaMigration implements k0_2 {

    // Each step upgrades the schema by one version until the current one is reached.
    @Override
    public void a(i_2 realm, long oldVersion, long newVersion) {

        // Every step below works on this single schema object, so their changes add up within one
        // call.
        r0_2 schema = realm.u0();

        // Steps are plain ifs, not else-ifs: each bumps oldVersion, so a database at version 1
        // runs steps 1, 2, 3 and 4 in order, and one at version 3 runs only steps 3 and 4.
        if (oldVersion == 1) {

            schema.f("ConteudoAcaoPromocionalEntity")
                    .a("ordemVinculoAcaoPromocional", Integer.class);
            // Without this increment the next step would not run and the schema would stop one
            // version short.
            oldVersion++;
        }

        // Adds the same twelve fields, four each for three languages, to five entities; keep the
        // lists aligned if a field is added or renamed.
        if (oldVersion == 2) {

            schema.f("ConteudoAcaoPromocionalEntity")
                    .a("imagemCaminhoFisicoIngles", String.class);
            schema.f("ConteudoAcaoPromocionalEntity")
                    .a("imagemCaminhoFisicoBackupIngles", String.class);
            schema.f("ConteudoAcaoPromocionalEntity")
                    .a("textoCopyrightIngles", String.class);
            schema.f("ConteudoAcaoPromocionalEntity")
                    .a("linkCopyrightIngles", String.class);

            schema.f("ConteudoAcaoPromocionalEntity")
                    .a("imagemCaminhoFisicoEspanhol", String.class);
            schema.f("ConteudoAcaoPromocionalEntity")
                    .a("imagemCaminhoFisicoBackupEspanhol", String.class);
            schema.f("ConteudoAcaoPromocionalEntity")
                    .a("textoCopyrightEspanhol", String.class);
            schema.f("ConteudoAcaoPromocionalEntity")
                    .a("linkCopyrightEspanhol", String.class);

            schema.f("ConteudoAcaoPromocionalEntity")
                    .a("imagemCaminhoFisicoAlemao", String.class);
            schema.f("ConteudoAcaoPromocionalEntity")
                    .a("imagemCaminhoFisicoBackupAlemao", String.class);
            schema.f("ConteudoAcaoPromocionalEntity")
                    .a("textoCopyrightAlemao", String.class);
            schema.f("ConteudoAcaoPromocionalEntity")
                    .a("linkCopyrightAlemao", String.class);


            schema.f("ConteudoExclusivoEntity")
                    .a("imagemCaminhoFisicoIngles", String.class);
            schema.f("ConteudoExclusivoEntity")
                    .a("imagemCaminhoFisicoBackupIngles", String.class);
            schema.f("ConteudoExclusivoEntity")
                    .a("textoCopyrightIngles", String.class);
            schema.f("ConteudoExclusivoEntity")
                    .a("linkCopyrightIngles", String.class);

            schema.f("ConteudoExclusivoEntity")
                    .a("imagemCaminhoFisicoEspanhol", String.class);
            schema.f("ConteudoExclusivoEntity")
                    .a("imagemCaminhoFisicoBackupEspanhol", String.class);
            schema.f("ConteudoExclusivoEntity")
                    .a("textoCopyrightEspanhol", String.class);
            schema.f("ConteudoExclusivoEntity")
                    .a("linkCopyrightEspanhol", String.class);

            schema.f("ConteudoExclusivoEntity")
                    .a("imagemCaminhoFisicoAlemao", String.class);
            schema.f("ConteudoExclusivoEntity")
                    .a("imagemCaminhoFisicoBackupAlemao", String.class);
            schema.f("ConteudoExclusivoEntity")
                    .a("textoCopyrightAlemao", String.class);
            schema.f("ConteudoExclusivoEntity")
                    .a("linkCopyrightAlemao", String.class);


            schema.f("ConteudoFavoritoEntity")
                    .a("imagemCaminhoFisicoIngles", String.class);
            schema.f("ConteudoFavoritoEntity")
                    .a("imagemCaminhoFisicoBackupIngles", String.class);
            schema.f("ConteudoFavoritoEntity")
                    .a("textoCopyrightIngles", String.class);
            schema.f("ConteudoFavoritoEntity")
                    .a("linkCopyrightIngles", String.class);

            schema.f("ConteudoFavoritoEntity")
                    .a("imagemCaminhoFisicoEspanhol", String.class);
            schema.f("ConteudoFavoritoEntity")
                    .a("imagemCaminhoFisicoBackupEspanhol", String.class);
            schema.f("ConteudoFavoritoEntity")
                    .a("textoCopyrightEspanhol", String.class);
            schema.f("ConteudoFavoritoEntity")
                    .a("linkCopyrightEspanhol", String.class);

            schema.f("ConteudoFavoritoEntity")
                    .a("imagemCaminhoFisicoAlemao", String.class);
            schema.f("ConteudoFavoritoEntity")
                    .a("imagemCaminhoFisicoBackupAlemao", String.class);
            schema.f("ConteudoFavoritoEntity")
                    .a("textoCopyrightAlemao", String.class);
            schema.f("ConteudoFavoritoEntity")
                    .a("linkCopyrightAlemao", String.class);


            schema.f("ConteudoHistoricoEntity")
                    .a("imagemCaminhoFisicoIngles", String.class);
            schema.f("ConteudoHistoricoEntity")
                    .a("imagemCaminhoFisicoBackupIngles", String.class);
            schema.f("ConteudoHistoricoEntity")
                    .a("textoCopyrightIngles", String.class);
            schema.f("ConteudoHistoricoEntity")
                    .a("linkCopyrightIngles", String.class);

            schema.f("ConteudoHistoricoEntity")
                    .a("imagemCaminhoFisicoEspanhol", String.class);
            schema.f("ConteudoHistoricoEntity")
                    .a("imagemCaminhoFisicoBackupEspanhol", String.class);
            schema.f("ConteudoHistoricoEntity")
                    .a("textoCopyrightEspanhol", String.class);
            schema.f("ConteudoHistoricoEntity")
                    .a("linkCopyrightEspanhol", String.class);

            schema.f("ConteudoHistoricoEntity")
                    .a("imagemCaminhoFisicoAlemao", String.class);
            schema.f("ConteudoHistoricoEntity")
                    .a("imagemCaminhoFisicoBackupAlemao", String.class);
            schema.f("ConteudoHistoricoEntity")
                    .a("textoCopyrightAlemao", String.class);
            schema.f("ConteudoHistoricoEntity")
                    .a("linkCopyrightAlemao", String.class);


            schema.f("ConteudoPopularEntity")
                    .a("imagemCaminhoFisicoIngles", String.class);
            schema.f("ConteudoPopularEntity")
                    .a("imagemCaminhoFisicoBackupIngles", String.class);
            schema.f("ConteudoPopularEntity")
                    .a("textoCopyrightIngles", String.class);
            schema.f("ConteudoPopularEntity")
                    .a("linkCopyrightIngles", String.class);

            schema.f("ConteudoPopularEntity")
                    .a("imagemCaminhoFisicoEspanhol", String.class);
            schema.f("ConteudoPopularEntity")
                    .a("imagemCaminhoFisicoBackupEspanhol", String.class);
            schema.f("ConteudoPopularEntity")
                    .a("textoCopyrightEspanhol", String.class);
            schema.f("ConteudoPopularEntity")
                    .a("linkCopyrightEspanhol", String.class);

            schema.f("ConteudoPopularEntity")
                    .a("imagemCaminhoFisicoAlemao", String.class);
            schema.f("ConteudoPopularEntity")
                    .a("imagemCaminhoFisicoBackupAlemao", String.class);
            schema.f("ConteudoPopularEntity")
                    .a("textoCopyrightAlemao", String.class);
            schema.f("ConteudoPopularEntity")
                    .a("linkCopyrightAlemao", String.class);

            // Only one increment for the whole block, since all five entities move to the next
            // version together.
            oldVersion++;
        }

        // The existence check means this step works whether or not the entity is already in the
        // schema.
        if (oldVersion == 3) {

            if (!schema.c("ConteudoVideoFavoritoEntity")) {
                schema.d("ConteudoVideoFavoritoEntity");
            }

            schema.f("ConteudoVideoFavoritoEntity")
                    .a("contentId", long.class)
                    .b("contentId");
            schema.f("ConteudoVideoFavoritoEntity")
                    .a("favored", Boolean.TYPE);
            schema.f("ConteudoVideoFavoritoEntity")
                    .a("shared", Boolean.TYPE);
            oldVersion++;
        }

        // The existence check lets this step run on a schema without the entity as well.
        if (oldVersion == 4) {

            if (!schema.c("ConteudoAcaoPromocionalEntity")) {
                schema.d("ConteudoAcaoPromocionalEntity");
            }

            // This is the last step and does not bump oldVersion; a new step must add an increment
            // here first, or it will never run for databases coming from version 4.
            schema.f("ConteudoAcaoPromocionalEntity")
                    .a("dataExpiracao", String.class);
        }

    }
}
