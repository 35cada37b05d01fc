/*
 * Stores promotional actions built from content items in the default Realm and tracks whether each
 * one has been shown. A record is identified by its content id, main action id and linked action
 * id together. saveActions inserts new records or refreshes the display fields of existing ones.
 * getFirstLinkedActionId picks the next unseen linked action of a main action, updateAction
 * records a view with an optional expiration date, clearExpired makes expired records showable
 * again, and isVisualized reads the seen flag. Each public method opens its own Realm instance,
 * closes it in a finally block, and sends exceptions to the crash reporter instead of rethrowing
 * them.
 */
package app.content;

import app.core.AppSession;
import app.core.CrashReporter;

import app.book.ContentItem;
import app.book.PromotionalAction;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PromotionalActionManager
{
    private static PromotionalActionManager instance = new PromotionalActionManager();

    /**
     * Returns the shared manager; the class keeps no fields of its own besides this one, so all
     * state lives in Realm and any caller sees the same data.
     */
    public static synchronized PromotionalActionManager getInstance()
    {
        if (instance == null)
        {
            instance = new PromotionalActionManager();
        }
        return instance;
    }

    /**
     * A null or empty list does nothing; otherwise every item is written inside a single
     * transaction.
     */
    public void saveActions(final List<ContentItem> items)
    {
        if (items != null && items.size() > 0)
        {
            final List<PromotionalAction> actions = toActionModels(items);
            if (actions != null)
            {
                Realm realm = Realm.getDefaultInstance();
                try
                {
                    // Realm cancels the whole transaction if execute throws, so one failing item
                    // leaves none of the batch saved and the error is only logged below.
                    realm.executeTransaction(new Realm.Transaction()
                    {
                        @Override
                        public void execute(Realm realm)
                        {
                            for (PromotionalAction action : actions)
                            {
                                // Looks up existing records by the three identifying ids. The
                                // lookup runs inside the transaction and sees earlier writes from
                                // the same loop: if two items share the same ids, the first is
                                // inserted and the second then updates it.
                                RealmResults<PromotionalAction> rs = realm.where(PromotionalAction.class)
                                        .equalTo("idConteudo",                      action.getContentId())
                                        .equalTo("idAcaoPromocionalPrincipal",      action.getMainActionId())
                                        .equalTo("idAcaoPromocionalVinculo",        action.getLinkedActionId())
                                        .findAll();

                                if (rs.size() == 0)
                                {
                                    // No record with these ids exists yet, so the whole converted
                                    // model is written, including its flags and schedule fields.
                                    realm.insertOrUpdate(action);
                                }
                                else
                                {
                                    // Every matching record is updated, duplicates included. Only
                                    // the display texts, colours, sizes and action links are
                                    // copied, so fields such as visualized, unique visualization,
                                    // expiration end date, status and dates already stored survive
                                    // a re-save.
                                    for (PromotionalAction a : rs)
                                    {
                                        a.setDescription(action.getDescription());
                                        a.setImageUrl(action.getImageUrl());
                                        a.setVideoUrl(action.getVideoUrl());
                                        a.setTermsText(action.getTermsText());
                                        a.setMessage(action.getMessage());
                                        a.setShareText(action.getShareText());
                                        a.setPrimaryAction(action.getPrimaryAction());
                                        a.setIconUrl(action.getIconUrl());
                                        a.setBorderColor(action.getBorderColor());
                                        a.setBackgroundImageUrl(action.getBackgroundImageUrl());
                                        a.setTitleColor(action.getTitleColor());
                                        a.setTitleFontSize(action.getTitleFontSize());
                                        a.setBorderRadius(action.getBorderRadius());
                                        a.setTitle(action.getTitle());
                                        a.setSubtitle(action.getSubtitle());
                                        a.setLink(action.getLink());
                                        a.setSecondaryButtonBackgroundColor(action.getSecondaryButtonBackgroundColor());
                                        a.setSecondaryButtonText(action.getSecondaryButtonText());
                                        a.setSecondaryActionUrl(action.getSecondaryActionUrl());
                                        a.setBackgroundColor(action.getBackgroundColor());
                                        a.setSecondaryButtonTextColor(action.getSecondaryButtonTextColor());
                                        a.setButtonBackgroundColor(action.getButtonBackgroundColor());
                                        a.setSecondaryAction(action.getSecondaryAction());
                                        a.setDescriptionFontSize(action.getDescriptionFontSize());
                                        a.setButtonText(action.getButtonText());
                                        a.setButtonTextColor(action.getButtonTextColor());
                                        a.setPrimaryActionUrl(action.getPrimaryActionUrl());
                                        a.setDescriptionColor(action.getDescriptionColor());
                                    }
                                }
                            }
                        }
                    });
                }
                catch (Exception e)
                {
                    // Failures are swallowed after logging; the caller gets no signal that nothing
                    // was saved.
                    CrashReporter.getInstance().logException(e);
                }
                finally
                {
                    if (realm != null && !realm.isClosed())
                    {
                        realm.close();
                    }
                }
            }
        }
    }

    /**
     * Copies each content item field by field into a new unmanaged PromotionalAction, in list
     * order. It returns an empty list for null or empty input, never null. Visualized, unique
     * visualization and expiration end date are not set here, so new records start with the
     * model's defaults for them.
     */
    private List<PromotionalAction> toActionModels(List<ContentItem> items)
    {
        List<PromotionalAction> models = new ArrayList<>();
        if (items != null && items.size() > 0)
        {
            int i = 0;
            int n = items.size();
            PromotionalAction a;
            while (i < n)
            {
                a = new PromotionalAction();
                a.setContentId(items.get(i).getContentId());
                a.setCampaignName(items.get(i).getCampaignName());
                a.setActionType(items.get(i).getActionType());
                a.setStartDate(items.get(i).getStartDate());
                a.setTargetScreen(items.get(i).getTargetScreen());
                a.setDescription(items.get(i).getDescription());
                a.setImageUrl(items.get(i).getImageUrl());
                a.setVideoUrl(items.get(i).getVideoUrl());
                a.setTermsText(items.get(i).getTermsText());
                a.setMessage(items.get(i).getMessage());
                a.setShareText(items.get(i).getShareText());
                a.setPrimaryAction(items.get(i).getPrimaryAction());
                a.setDismissible(items.get(i).isDismissible());
                a.setIconUrl(items.get(i).getIconUrl());
                a.setBorderColor(items.get(i).getBorderColor());
                a.setBackgroundImageUrl(items.get(i).getBackgroundImageUrl());
                a.setTitleColor(items.get(i).getTitleColor());
                a.setTitleFontSize(items.get(i).getTitleFontSize());
                a.setBorderRadius(items.get(i).getBorderRadius());
                a.setActive(items.get(i).isActive());
                a.setTitle(items.get(i).getTitle());
                a.setSubtitle(items.get(i).getSubtitle());
                a.setVersion(items.get(i).getVersion());
                a.setWeight(items.get(i).getWeight());
                a.setTriggerEvent(items.get(i).getTriggerEvent());
                a.setTriggerDelay(items.get(i).getTriggerDelay());
                a.setStatus(items.get(i).getStatus());
                a.setTags(items.get(i).getTags());
                a.setPlatform(items.get(i).getPlatform());
                a.setSegment(items.get(i).getSegment());
                a.setFullScreen(items.get(i).isFullScreen());
                a.setLinkOrder(items.get(i).getLinkOrder());
                a.setMainActionId(items.get(i).getMainActionId());
                a.setLinkedActionId(items.get(i).getLinkedActionId());
                a.setExpirationDate(items.get(i).getExpirationDate());
                a.setCampaignCode(items.get(i).getCampaignCode());
                a.setCouponCode(items.get(i).getCouponCode());
                a.setTrackingCode(items.get(i).getTrackingCode());
                a.setPriority(items.get(i).getPriority());
                a.setLayout(items.get(i).getLayout());
                a.setPosition(items.get(i).getPosition());
                a.setLoginRequired(items.get(i).isLoginRequired());
                a.setDisplayDelay(items.get(i).getDisplayDelay());
                a.setDisplayDuration(items.get(i).getDisplayDuration());
                a.setMaxDisplays(items.get(i).getMaxDisplays());
                a.setMinInterval(items.get(i).getMinInterval());
                a.setCreatedAt(items.get(i).getCreatedAt());
                a.setUpdatedAt(items.get(i).getUpdatedAt());
                a.setOfflineAvailable(items.get(i).isOfflineAvailable());
                a.setLink(items.get(i).getLink());
                a.setSecondaryButtonBackgroundColor(items.get(i).getSecondaryButtonBackgroundColor());
                a.setSecondaryButtonText(items.get(i).getSecondaryButtonText());
                a.setSecondaryActionUrl(items.get(i).getSecondaryActionUrl());
                a.setBackgroundColor(items.get(i).getBackgroundColor());
                a.setSecondaryButtonTextColor(items.get(i).getSecondaryButtonTextColor());
                a.setButtonBackgroundColor(items.get(i).getButtonBackgroundColor());
                a.setSecondaryAction(items.get(i).getSecondaryAction());
                a.setDescriptionFontSize(items.get(i).getDescriptionFontSize());
                a.setButtonText(items.get(i).getButtonText());
                a.setButtonTextColor(items.get(i).getButtonTextColor());
                a.setPrimaryActionUrl(items.get(i).getPrimaryActionUrl());
                a.setDescriptionColor(items.get(i).getDescriptionColor());
                models.add(a);
                i++;
            }
        }
        return models;
    }

    /**
     * Returns the linked action id to show next for a main action, or 0 when the id is not
     * positive, nothing unseen remains, or an error occurs.
     */
    public long getFirstLinkedActionId(final long mainActionId)
    {
        long linkedActionId = 0;
        if (mainActionId > 0)
        {
            Realm realm = null;
            try
            {
                realm = Realm.getDefaultInstance();
                // Unseen linked records of this main action are ordered by their link order, and
                // the lowest one wins. Example: orders 1 (seen), 2 (unseen) and 3 (unseen) give
                // the linked id of order 2.
                RealmResults<PromotionalAction> rs = realm.where(PromotionalAction.class)
                        .equalTo("idAcaoPromocionalPrincipal", mainActionId)
                        .equalTo("acaoPromocionalVisualizada", false)
                        .sort("ordemVinculoAcaoPromocional", Sort.ASCENDING)
                        .findAll();

                long firstId = 0;
                if (rs != null && rs.size() > 0 && rs.get(0) != null)
                {
                    firstId = rs.get(0).getLinkedActionId();
                }

                // A first record whose linked id is 0 is treated like no record at all. The reset
                // below does not change this call's result, which stays 0; only a later call can
                // pick up the records made unseen again.
                if (firstId > 0)
                {
                    linkedActionId = firstId;
                }
                else
                {
                    // Nothing left to show: make the repeatable actions available again
                    markUnvisualized(mainActionId);
                }
            }
            catch (Exception e)
            {
                CrashReporter.getInstance().logException(e);
            }
            finally
            {
                if (realm != null && !realm.isClosed())
                {
                    realm.close();
                }
            }
        }

        return linkedActionId;
    }

    /**
     * Clears the seen flag on the main action's records in a separate transaction, so they can be
     * offered again.
     */
    private void markUnvisualized(final long mainActionId)
    {
        if (mainActionId > 0)
        {
            Realm realm = null;
            try
            {
                realm = Realm.getDefaultInstance();
                realm.executeTransaction(new Realm.Transaction()
                {
                    @Override
                    public void execute(Realm realm)
                    {
                        // Only records that are seen and not marked as single-view are selected;
                        // single-view records keep their seen state permanently.
                        RealmResults<PromotionalAction> rs = realm.where(PromotionalAction.class)
                                .equalTo("idAcaoPromocionalPrincipal", mainActionId)
                                .equalTo("acaoPromocionalVisualizada", true)
                                .equalTo("acaoPromocionalVisualizacaoUnica", false)
                                .findAll();

                        if (rs != null && rs.size() > 0)
                        {
                            for (PromotionalAction action : rs)
                            {
                                action.setVisualized(false);
                            }
                        }
                    }
                });
            }
            catch (Exception e)
            {
                CrashReporter.getInstance().logException(e);
            }
            finally
            {
                if (realm != null && !realm.isClosed())
                {
                    realm.close();
                }
            }
        }
    }

    /**
     * Records a view of every record matching the three ids. A contentId of 0 or less is ignored.
     */
    public void updateAction(final int expirationDays,
                             final long contentId,
                             final long mainActionId,
                             final long linkedActionId,
                             final boolean uniqueVisualization,
                             final boolean visualized)
    {
        if (contentId > 0)
        {
            Realm realm = null;
            try
            {
                // Resolved before the transaction even when expirationDays is 0; it is only
                // stored when the number of days is positive.
                final String expirationDate = AppSession.getInstance()
                        .getDateAfterDays(expirationDays);

                // The query runs before the transaction and its live results are changed inside it
                // on the same thread; no match means nothing is written.
                realm = Realm.getDefaultInstance();
                final RealmResults<PromotionalAction> results = realm.where(PromotionalAction.class)
                        .equalTo("idConteudo",                      contentId)
                        .equalTo("idAcaoPromocionalPrincipal",      mainActionId)
                        .equalTo("idAcaoPromocionalVinculo",        linkedActionId)
                        .findAll();

                realm.executeTransaction(new Realm.Transaction()
                {
                    @Override
                    public void execute(Realm realm)
                    {
                        if (results != null && results.size() > 0)
                        {
                            for (PromotionalAction a : results)
                            {
                                // Both flags are overwritten on every call, so passing visualized
                                // false here also makes an action showable again.
                                a.setUniqueVisualization(uniqueVisualization);
                                a.setVisualized(visualized);
                                // A non-positive number of days keeps any expiration date already
                                // stored.
                                if (expirationDays > 0)
                                {
                                    // Example: with expirationDays 7, the text AppSession returns
                                    // for seven days ahead is stored and later read back by
                                    // clearExpired.
                                    a.setExpirationEndDate(expirationDate);
                                }
                            }
                        }
                    }
                });
            }
            catch (Exception e)
            {
                CrashReporter.getInstance().logException(e);
            }
            finally
            {
                if (realm != null && !realm.isClosed())
                {
                    realm.close();
                }
            }
        }
    }

    /**
     * Runs over every stored action, not a single main action, and leaves the records in place.
     */
    public void clearExpired()
    {
        Realm realm = null;
        try
        {
            realm = Realm.getDefaultInstance();
            // Selects actions whose expiration date is today or earlier and resets their
            // visualized flag rather than deleting them. The dates are stored as text in the
            // session's day format, so they are compared once parsed.
            final SimpleDateFormat dateFormat = new SimpleDateFormat(AppSession.DATE_PATTERN, Locale.US);
            // The parse overload with ParsePosition returns null instead of throwing on bad text.
            // If today is null, the first comparison with a stored date throws, which cancels the
            // transaction and is logged.
            final Date today = dateFormat.parse(AppSession.getInstance().getCurrentDate(), new ParsePosition(0));
            // Loads all records, because the dates are stored as text and cannot be compared by
            // the query itself.
            final RealmResults<PromotionalAction> results = realm.where(PromotionalAction.class)
                    .findAll();

            realm.executeTransaction(new Realm.Transaction()
            {
                @Override
                public void execute(Realm realm)
                {
                    if (results != null && results.size() > 0)
                    {
                        for (PromotionalAction a : results)
                        {
                            // A missing or unparsable expiration date leaves the record untouched.
                            Date expiration = a.getExpirationEndDate() != null ? dateFormat.parse(a.getExpirationEndDate(), new ParsePosition(0)) : null;
                            // An expiration on or before today counts as expired: with today at
                            // day 10, a date of day 10 resets the flag and day 11 does not. The
                            // stored date is not cleared, so the record is reset again on every
                            // later call until updateAction stores a new date.
                            if (expiration != null && !expiration.after(today))
                            {
                                a.setVisualized(false);
                            }
                        }
                    }
                }
            });
        }
        catch (Exception e)
        {
            CrashReporter.getInstance().logException(e);
        }
        finally
        {
            if (realm != null && !realm.isClosed())
            {
                realm.close();
            }
        }
    }

    /**
     * Returns true when at least one record with these three ids is flagged as seen. It returns
     * false when none matches or the query fails, so an error makes the action look unseen.
     */
    public boolean isVisualized(long contentId, long mainActionId, long linkedActionId)
    {
        boolean visualized = false;
        Realm realm = null;
        try
        {
            realm = Realm.getDefaultInstance();
            // Counting avoids loading the records; duplicates with mixed flags still give true if
            // any one is seen.
            if (realm.where(PromotionalAction.class)
                .equalTo("idConteudo",                      contentId)
                .equalTo("idAcaoPromocionalPrincipal",      mainActionId)
                .equalTo("idAcaoPromocionalVinculo",        linkedActionId)
                .equalTo("acaoPromocionalVisualizada",      true)
                .count() > 0)
            {
                visualized = true;
            }
        }
        catch (Exception e)
        {
            CrashReporter.getInstance().logException(e);
        }
        finally
        {
            if (realm != null && !realm.isClosed())
            {
                realm.close();
            }
        }

        return visualized;
    }
}
