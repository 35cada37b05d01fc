/*
 * Turns JSON arrays from a server into ContentItem and MaisAppDTO lists, and for promotional
 * actions also filters and reorders the parsed list before returning it. parsePromosWithContext
 * reads each object field by field, treating the text "null" in any letter case as absent. It then
 * hands the list to filterPromos, which drops pending actions ruled out by day, user type, app
 * version, linked sequence, rating popup state or view history, re-adds actions linked to removed
 * ones, and sorts by order. When the optional flag is true, filterPromos also runs
 * applyPositionRules. Along the way it saves actions through PromotionalActionManager and can post
 * InterstitialListEvent and PromoListEvent on the default EventBus; parsePromos and parseMoreApps
 * only map fields.
 */
package promo;

import android.content.Context;
import android.os.Build;

import app.options.AndroidVersion;
import app.options.PromoActionType;
import app.options.UserType;

import com.valsavel.android.dto.InterstitialAutomaticoDTO;
import com.valsavel.android.dto.MaisAppDTO;
import com.valsavel.android.dto.user.UserPreference;

import app.book.ContentItem;
import app.content.ExclusiveContentRepository;
import app.content.PromotionalActionManager;
import app.core.AppSession;
import app.core.ContentHelper;
import app.core.CrashReporter;
import app.core.PromoActionManager;
import app.core.UserPreferenceSync;

import app.interstitial.InterstitialListEvent;
import filtering.PromoListEvent;
import org.greenrobot.eventbus.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;

public class PromoActionParser{

	/**
	 * Created when the class loads, so getInstance normally returns this object and builds a new
	 * one only if the field has become null.
	 */
	private static PromoActionParser instance = new PromoActionParser();
		
	/**
	 * Edits the caller's list in place and returns it, or returns whatever applyPositionRules
	 * gives back, which is null if that method failed. Any exception is logged and the list is
	 * returned in whatever state it had reached, so a failure part way can leave some removals
	 * done and others not.
	 */
	private List<ContentItem> filterPromos(List<ContentItem> promos, Context context, boolean... hasPosition){
		
		try{
			// Read up front but used only by the rating rule inside the loop.
			UserPreference preference = UserPreferenceSync.getInstance().getLocalUserPreference(context);
			List<ContentItem> dayApp = new ArrayList<>();
			List<ContentItem> userType = new ArrayList<>();
			List<ContentItem> appVersionTarget = new ArrayList<>();
			List<ContentItem> contentSequence = new ArrayList<>();
			List<ContentItem> exclusiveContentAction = new ArrayList<>();
			List<InterstitialAutomaticoDTO> interstitialsIds = new ArrayList<>();
			List<ContentItem> interstitials = new ArrayList<>();
			List<ContentItem> connectedActions = new ArrayList<>();
			// Holds the load position of a visualized exclusive-content action, not a content id;
			// -1 means none was found, and applyPositionRules acts only on values above 0.
			int idConteudoExclusivo = -1;

			if(promos != null && promos.size() > 0){

				// Only the actions returned by filterPending go through the removal rules below;
				// other items in promos are never removed here but are still sorted at the end.
				connectedActions.addAll(PromoActionManager.getInstance().filterPending(promos));

				if(connectedActions.size() > 0) {

					// Actions are saved before any rule runs, so removed actions are stored too.
					PromotionalActionManager.getInstance().saveActions(connectedActions);

					String appVersion = AppSession.getInstance().getVersionName(context);
					boolean newUser = AppSession.getInstance().isNewUser(context);
					// True when the day stored by PromoActionManager equals the session's current
					// date string, which makes the APP_DO_DIA rule drop such actions for the rest
					// of that day.
					boolean viewedAppForTheDay = AppSession.getInstance().getCurrentDate().equals(PromoActionManager.getInstance().getViewedAppDay(context));
					
					for (ContentItem contentItem : connectedActions) {
						
						// The checks are independent, so one action can land in several removal
						// lists; removeAll handles that because removing an item that is already
						// gone does nothing.
						if (contentItem.isPromotionalAction() && contentItem.getPromoActionTypeId() == PromoActionType.APP_DO_DIA.getCode() && viewedAppForTheDay)
							dayApp.add(contentItem);
						
						// Type ids of 0, the parsed default for a null value, and 1 never pass the
						// "> 1" test, so they never cause removal here; an action aimed at one
						// user group is dropped for the other group.
						if (contentItem.getVisualizationTypeId() > 1 && contentItem.getVisualizationTypeId() == UserType.NOVOS_USUARIOS.getCode() && !newUser)
							userType.add(contentItem);
						
						if (contentItem.getVisualizationTypeId() > 1 && contentItem.getVisualizationTypeId() == UserType.USUARIOS_ANTIGOS.getCode() && newUser)
							userType.add(contentItem);
						
						// The match is an exact string comparison with the version name, so "1.2"
						// and "1.2.0" count as different and the action is removed.
						if (contentItem.getApplicableVersion() != null && contentItem.getApplicableVersion().length() > 0 && !contentItem.getApplicableVersion().equals(appVersion))
							appVersionTarget.add(contentItem);		

						// Each link of the preference chain is null-checked, so a missing exit
						// popup or rating popup keeps the rating action in the list.
						if(contentItem.isPromotionalAction() && contentItem.getPromoActionTypeId() == PromoActionType.AVALIAR.getCode() && preference.getExitPopup() != null && preference.getExitPopup().getUserRatingExitPopUp() != null && preference.getExitPopup().getUserRatingExitPopUp().isShown()){
							exclusiveContentAction.add(contentItem);
						}
						
						// An action already visualized is removed; if it is exclusive content, its
						// load position is kept so applyPositionRules can insert unviewed
						// exclusive contents there.
						if (PromotionalActionManager.getInstance().isVisualized(contentItem.getContentId(), contentItem.getMainActionId(), contentItem.getLinkedActionId())){
							if(contentItem.isPromotionalAction() && contentItem.getPromoActionTypeId() == PromoActionType.CONTEUDO_EXCLUSIVO.getCode()) {
								idConteudoExclusivo = contentItem.getLoadPosition();
							}

							exclusiveContentAction.add(contentItem);
						}
						// não foi visualizada
						else if(contentItem.isPromotionalAction() && contentItem.getPromoActionTypeId() == PromoActionType.CONTEUDO_EXCLUSIVO.getCode() && ExclusiveContentRepository.getInstance().countExclusiveViewedAt(AppSession.getInstance().getCurrentDate()) > 0) {
							// An exclusive-content action that has not been visualized is still
							// removed when any exclusive content was viewed on the current date.
							exclusiveContentAction.add(contentItem);
						}
						
						// Any action with a linked promo id above 0 is taken off the top-level
						// list.
						if(contentItem.getLinkedPromoId() > 0){
							contentSequence.add(contentItem);
						}
						
						// Automatic interstitials never stay in the returned list; instead they
						// travel as DTOs holding content id and load position in the event posted
						// below.
						if (contentItem.isPromotionalAction() && contentItem.getPromoActionTypeId() == PromoActionType.INTERSTITIAL_AUTOMATICO.getCode()) {
							interstitials.add(contentItem);
							InterstitialAutomaticoDTO interstitial = new InterstitialAutomaticoDTO();
							interstitial.setIdConteudo(contentItem.getContentId());
							interstitial.setPosicaoCarregamento(contentItem.getLoadPosition());

							// não adiciona conteúdos repetidos
							if (!PromoActionManager.getInstance().hasContentId(interstitial.getIdConteudo(), interstitialsIds)) {
								interstitialsIds.add(interstitial);
							}							
						}
					}
	
					// removeAll drops every element of promos equal to one in the given list, by
					// ContentItem.equals, so repeated entries go too.
					if(dayApp.size() > 0)
						promos.removeAll(dayApp);
					
					if(interstitials.size() > 0)
						promos.removeAll(interstitials);
					
					if(userType.size() > 0)
						promos.removeAll(userType);
					
					if(appVersionTarget.size() > 0)
						promos.removeAll(appVersionTarget);
					
					if(contentSequence.size() > 0)
						promos.removeAll(contentSequence);
					
					// Actions linked to the removed ones are looked up and put back below.
					if(exclusiveContentAction.size() > 0){
						promos.removeAll(exclusiveContentAction);
						
						// ações vinculadas às removidas voltam para a lista
						List<Long> ids = new ArrayList<Long>();
						List<Long> contentIds = ContentHelper.getInstance().collectIds(exclusiveContentAction);
						
						if(contentIds != null && exclusiveContentAction.size() > 0){
							for(long contentId : contentIds){
								// One linked action per content id; results of 0 or less mean no
								// link and are skipped.
								long actionId = PromotionalActionManager.getInstance().getFirstLinkedActionId(contentId);
								if(actionId > 0){
									ids.add(actionId);
								}
							}
							
							if(ids.size() > 0 && connectedActions.size() > 0){
								for (ContentItem action:connectedActions) {
									// getLinkedActionId is autoboxed to Long and contains uses
									// Long.equals, so the match is by value. An action added here
									// comes back even if an earlier rule removed it, and it lands
									// at the end until the sort below moves it.
									if(ids.contains(action.getLinkedActionId())){
										promos.add(action);
									}
								}
							}
						}
					}
				}
				
				// Posted only when at least one interstitial was found, and before sorting, so the
				// DTOs keep the loop's encounter order.
				if (interstitialsIds.size() > 0)
					EventBus.getDefault().post(new InterstitialListEvent(interstitialsIds));
			}
		
			if(promos != null){
				// Ascending by order, for example 3, 1, 2 becomes 1, 2, 3; Collections.sort is
				// stable, so items with equal order keep their relative positions.
				Collections.sort(promos, new Comparator<ContentItem>() {
					@Override
					public int compare(ContentItem o1, ContentItem o2) {
						return o1.getOrder() - o2.getOrder();
					}
				});
			}

			// The varargs flag is optional: an absent, empty or false flag leaves the sorted list
			// as the result.
			if(hasPosition != null && hasPosition.length > 0 && hasPosition[0] == true) {
				promos = applyPositionRules(promos, context, idConteudoExclusivo);
			}
		}
		catch(Exception e){
			CrashReporter.getInstance().logException(e);
		}
		
		return promos;
		
	}
	
	/**
	 * Chooses between two modes by how many exclusive contents were viewed on the current date.
	 * With none viewed, it splits the list at the first exclusive-content action, posts the split
	 * as a PromoListEvent and returns only the visible part. Otherwise it inserts the unviewed
	 * exclusive contents at the position recorded by filterPromos. Any exception returns null,
	 * which filterPromos then returns in place of the list.
	 */
	private List<ContentItem> applyPositionRules(List<ContentItem> promos, Context context, int idConteudoExclusivo){
		try{
			List<ContentItem> visible = new ArrayList<ContentItem>();
			List<ContentItem> hidden = new ArrayList<ContentItem>();
			boolean hasOneExclusive = false;
			long exclusiveContentId = 0;
			
			// Collected before any change to promos so that the index posted with the event refers
			// to the list as it came in.
			List<Long> ids = ContentHelper.getInstance().collectIds(promos);
			String session = AppSession.getInstance().getCurrentDate();
			long count = ExclusiveContentRepository.getInstance().countExclusiveViewedAt(session);
			
			
			if(count == 0){
				
				// depois do primeiro conteúdo exclusivo, só ficam visíveis os itens do mesmo conteúdo
				for(ContentItem item : promos){
					// Trace with items A (content 5), B (content 7, exclusive), C (content 7) and
					// D (content 9): A and B are visible, B sets the id to 7, C goes to both
					// visible and hidden, and D goes to hidden, giving visible [A, B, C] and
					// hidden [C, D].
					if(!hasOneExclusive){
						visible.add(item);
					}
					else{
						if(exclusiveContentId > 0 && item.getContentId() == exclusiveContentId){
							visible.add(item);
						}
						hidden.add(item);
					}
					
					// Tested after the item is placed, so the first exclusive item itself stays
					// visible.
					if(item.isPromotionalAction() && item.isExclusiveContent()){
						hasOneExclusive = true;
						exclusiveContentId = item.getContentId();
					}
				}
				
				// The long is autoboxed to Long and matched by value; the result is -1 when no id
				// in the list equals it.
				int indexOf = ids.indexOf(exclusiveContentId);
                // Posted in this branch whether or not an exclusive item was found.
                EventBus.getDefault().post(new PromoListEvent(visible, null, hidden, indexOf));

				// With no exclusive item every entry was visible, so the full list is returned
				// unchanged.
				if(hasOneExclusive)
					return visible;
				else
					return promos;
			}
			
			// The stored load position is used as an index into the content id list. For example,
			// 2 with ids [10, 11, 12] picks id 12, and the unviewed exclusives are inserted before
			// the item ContentHelper reports for that id, shifting later items right.
			if(idConteudoExclusivo > 0){
				List<ContentItem> exclusives = ExclusiveContentRepository.getInstance().getUnviewedExclusiveContents(session);
				if(exclusives.size() > 0){
					List<Long> ids2 = ContentHelper.getInstance().collectIds(promos);
					// Positions past the end of the id list skip the insertion.
					if(idConteudoExclusivo < ids2.size()){
						int posicao = ContentHelper.getInstance().indexOfId(promos, ids2.get(idConteudoExclusivo));
						promos.addAll(posicao, exclusives);
					}
				}
			}
			
			return promos;
			
		}
		catch(Exception e){
			CrashReporter.getInstance().logException(e);
			return null; 
		}
	}
	
	/**
	 * Synchronized so concurrent callers cannot both see null and create two instances.
	 */
	public static synchronized PromoActionParser getInstance() {
        if (instance == null) {
            instance = new PromoActionParser();
        }
        return instance;
    }
	
	/**
	 * Any missing key or wrong value type throws JSONException, which ends the loop; items parsed
	 * before it are kept and still filtered. Absent values get different defaults by field: null
	 * for image paths, backup image and applicable version, an empty string for texts and links, 0
	 * for ids and type ids, -1 for reference codes, and false for flags.
	 */
	public List<ContentItem> parsePromosWithContext(JSONArray arr, Context context, boolean obrigatoria, boolean... hasPosition) {
		
	    int size = arr.length();
	    List<ContentItem> contentItems = new ArrayList<>();
	    
	    // Built per call because SimpleDateFormat keeps state between parses. The pattern has no
	    // zone, so dates are read in the device's default time zone.
	    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
	    
	    try {
			
	    	for (int i=0 ; i<size ; i++){
				
		        ContentItem item = new ContentItem();
		        
				// A JSON null comes back from getString as the text "null", and this test also
				// treats a real string "NULL" as absent.
				if(!arr.getJSONObject(i).getString("ImagemCaminhoFisicoIngles").toLowerCase().equals("null")){
		        	item.setImagePathEnglish(arr.getJSONObject(i).getString("ImagemCaminhoFisicoIngles"));
		        }
				else{
					item.setImagePathEnglish(null);
				}
				
				if(!arr.getJSONObject(i).getString("ImagemCaminhoFisicoBackupIngles").toLowerCase().equals("null")){
		        	item.setImageBackupPathEnglish(arr.getJSONObject(i).getString("ImagemCaminhoFisicoBackupIngles"));
		        }
				else{
					item.setImageBackupPathEnglish(null);
				}
				
				if(!arr.getJSONObject(i).getString("TextoCopyrightIngles").toLowerCase().equals("null")){
		        	item.setCopyrightTextEnglish(arr.getJSONObject(i).getString("TextoCopyrightIngles"));
		        }
				else{
					item.setCopyrightTextEnglish(null);
				}
				
				if(!arr.getJSONObject(i).getString("LinkCopyrightIngles").toLowerCase().equals("null")){
		        	item.setCopyrightLinkEnglish(arr.getJSONObject(i).getString("LinkCopyrightIngles"));
		        }
				else{
					item.setCopyrightLinkEnglish(null);
				}
				
				if(!arr.getJSONObject(i).getString("ImagemCaminhoFisicoEspanhol").toLowerCase().equals("null")){
		        	item.setImagePathSpanish(arr.getJSONObject(i).getString("ImagemCaminhoFisicoEspanhol"));
		        }
				else{
					item.setImagePathSpanish(null);
				}
				
				if(!arr.getJSONObject(i).getString("ImagemCaminhoFisicoBackupEspanhol").toLowerCase().equals("null")){
		        	item.setImageBackupPathSpanish(arr.getJSONObject(i).getString("ImagemCaminhoFisicoBackupEspanhol"));
		        }
				else{
					item.setImageBackupPathSpanish(null);
				}
				
				if(!arr.getJSONObject(i).getString("TextoCopyrightEspanhol").toLowerCase().equals("null")){
		        	item.setCopyrightTextSpanish(arr.getJSONObject(i).getString("TextoCopyrightEspanhol"));
		        }
				else{
					item.setCopyrightTextSpanish(null);
				}
				
				if(!arr.getJSONObject(i).getString("LinkCopyrightEspanhol").toLowerCase().equals("null")){
		        	item.setCopyrightLinkSpanish(arr.getJSONObject(i).getString("LinkCopyrightEspanhol"));
		        }
				else{
					item.setCopyrightLinkSpanish(null);
				}
				
				if(!arr.getJSONObject(i).getString("ImagemCaminhoFisicoAlemao").toLowerCase().equals("null")){
		        	item.setImagePathGerman(arr.getJSONObject(i).getString("ImagemCaminhoFisicoAlemao"));
		        }
				else{
					item.setImagePathGerman(null);
				}
				
				if(!arr.getJSONObject(i).getString("ImagemCaminhoFisicoBackupAlemao").toLowerCase().equals("null")){
		        	item.setImageBackupPathGerman(arr.getJSONObject(i).getString("ImagemCaminhoFisicoBackupAlemao"));
		        }
				else{
					item.setImageBackupPathGerman(null);
				}
				
				if(!arr.getJSONObject(i).getString("TextoCopyrightAlemao").toLowerCase().equals("null")){
		        	item.setCopyrightTextGerman(arr.getJSONObject(i).getString("TextoCopyrightAlemao"));
		        }
				else{
					item.setCopyrightTextGerman(null);
				}
				
				if(!arr.getJSONObject(i).getString("LinkCopyrightAlemao").toLowerCase().equals("null")){
		        	item.setCopyrightLinkGerman(arr.getJSONObject(i).getString("LinkCopyrightAlemao"));
		        }
				else{
					item.setCopyrightLinkGerman(null);
				}
				
				// Read with no null check, so a null or missing value here aborts parsing of this
				// and all later items.
				item.setLinkOrder(arr.getJSONObject(i).getInt("OrdemVinculoAcaoPromocional"));
				
				item.setContentAppId(arr.getJSONObject(i).getLong("idConteudoApp"));
				item.setContentId(arr.getJSONObject(i).getLong("idConteudo"));
		        item.setAppId(arr.getJSONObject(i).getInt("idApp"));
		        item.setAppVersion(arr.getJSONObject(i).getDouble("versaoApp"));
		        item.setLanguageId(arr.getJSONObject(i).getInt("idIdioma"));
		        item.setStoreLink(arr.getJSONObject(i).getString("linkLoja"));
		        item.setContentComponentId(arr.getJSONObject(i).getLong("idComponenteConteudo"));
		        
				// A date that does not match the pattern is printed and skipped, leaving the
				// item's publication date as ContentItem initializes it.
				if(!arr.getJSONObject(i).getString("dataPublicacao").toLowerCase().equals("null")){
			        try {
						item.setPublicationDate(sdf.parse(arr.getJSONObject(i).getString("dataPublicacao")));
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
				else{
					item.setPublicationDate(null);
				}
				
		        // Absent main images become an empty string here, while parsePromos stores null
		        // for the same case.
		        if(!arr.getJSONObject(i).getString("imagem").toLowerCase().equals("null")){
		        	item.setImage(arr.getJSONObject(i).getString("imagem"));
		        }
		        else{
		        	item.setImage("");
		        }
		        
		        if(!arr.getJSONObject(i).getString("imagemBackup").toLowerCase().equals("null")){
		        	item.setImageBackup(arr.getJSONObject(i).getString("imagemBackup"));
		        }
		        else{
		        	item.setImageBackup(null);
		        }
		        
		        if(!arr.getJSONObject(i).getString("linkPortugues").toLowerCase().equals("null")){
		        	item.setLinkPortuguese(arr.getJSONObject(i).getString("linkPortugues"));
		        }
		        else{
		        	item.setLinkPortuguese("");
		        }
		        
		        if(!arr.getJSONObject(i).getString("linkIngles").toLowerCase().equals("null")){
		        	item.setLinkEnglish(arr.getJSONObject(i).getString("linkIngles"));
		        }
		        else{
		        	item.setLinkEnglish("");
		        }
		        
		        if(!arr.getJSONObject(i).getString("linkEspanhol").toLowerCase().equals("null")){
		        	item.setLinkSpanish(arr.getJSONObject(i).getString("linkEspanhol"));
		        }
		        else{
		        	item.setLinkSpanish("");
		        }
		        
		        if(!arr.getJSONObject(i).getString("linkAlemao").toLowerCase().equals("null")){
		        	item.setLinkGerman(arr.getJSONObject(i).getString("linkAlemao"));
		        }
		        else{
		        	item.setLinkGerman("");
		        }
		        
		        if(!arr.getJSONObject(i).getString("textoPortugues").toLowerCase().equals("null")){
		        	item.setTextPortuguese(arr.getJSONObject(i).getString("textoPortugues"));
		        }
		        else{
		        	item.setTextPortuguese("");
		        }
		        
		        if(!arr.getJSONObject(i).getString("textoIngles").toLowerCase().equals("null")){
		        	item.setTextEnglish(arr.getJSONObject(i).getString("textoIngles"));
		        }
		        else{
		        	item.setTextEnglish("");
		        }
		        
		        if(!arr.getJSONObject(i).getString("textoEspanhol").toLowerCase().equals("null")){
		        	item.setTextSpanish(arr.getJSONObject(i).getString("textoEspanhol"));
		        }
		        else{
		        	item.setTextSpanish("");
		        }
		        
		        if(!arr.getJSONObject(i).getString("textoAlemao").toLowerCase().equals("null")){
		        	item.setTextGerman(arr.getJSONObject(i).getString("textoAlemao"));
		        }
		        else{
		        	item.setTextGerman("");
		        }
		        
		        if(!arr.getJSONObject(i).getString("textoCopyright").toLowerCase().equals("null")){
		        	item.setCopyrightText(arr.getJSONObject(i).getString("textoCopyright"));
		        }
		        else{
		        	item.setCopyrightText("");
		        }
		        
		        if(!arr.getJSONObject(i).getString("linkCopyright").toLowerCase().equals("null")){
		        	item.setCopyrightLink(arr.getJSONObject(i).getString("linkCopyright"));
		        }
		        else{
		        	item.setCopyrightLink("");
		        }
		        				
				// Type 0 matches none of the PromoActionType checks in filterPromos, assuming no
				// code equals 0.
				if(arr.getJSONObject(i).getString("idTipoAcaoPromocional").toLowerCase().equals("null")){
					item.setPromoActionTypeId(0);
		        }
				else{
					item.setPromoActionTypeId(arr.getJSONObject(i).getInt("idTipoAcaoPromocional"));
				}
				
				item.setPromotionalAction(arr.getJSONObject(i).getBoolean("acaoPromocional"));
				
				if(arr.getJSONObject(i).getString("textoBotaoPrincipalAcaoPromocional").toLowerCase().equals("null")){
		        	item.setPrimaryButtonText("");
		        }
				else{
					item.setPrimaryButtonText(arr.getJSONObject(i).getString("textoBotaoPrincipalAcaoPromocional"));
				}
				
				if(arr.getJSONObject(i).getString("textoInglesBotaoPrincipalAcaoPromocional").toLowerCase().equals("null")){
		        	item.setPrimaryButtonTextEnglish("");
		        }
				else{
					item.setPrimaryButtonTextEnglish(arr.getJSONObject(i).getString("textoInglesBotaoPrincipalAcaoPromocional"));
				}
				
				if(arr.getJSONObject(i).getString("textoEspanholBotaoPrincipalAcaoPromocional").toLowerCase().equals("null")){
		        	item.setPrimaryButtonTextSpanish("");
		        }
				else{
					item.setPrimaryButtonTextSpanish(arr.getJSONObject(i).getString("textoEspanholBotaoPrincipalAcaoPromocional"));
				}
			        
				if(arr.getJSONObject(i).getString("textoBotaoSecundarioAcaoPromocional").toLowerCase().equals("null")){
		        	item.setSecondaryButtonText("");
		        }
				else{
					item.setSecondaryButtonText(arr.getJSONObject(i).getString("textoBotaoSecundarioAcaoPromocional"));
				}
				
				if(arr.getJSONObject(i).getString("textoInglesBotaoSecundarioAcaoPromocional").toLowerCase().equals("null")){
		        	item.setSecondaryButtonTextEnglish("");
		        }
				else{
					item.setSecondaryButtonTextEnglish(arr.getJSONObject(i).getString("textoInglesBotaoSecundarioAcaoPromocional"));
				}
				
				if(arr.getJSONObject(i).getString("textoEspanholBotaoSecundarioAcaoPromocional").toLowerCase().equals("null")){
		        	item.setSecondaryButtonTextSpanish("");
		        }
				else{
					item.setSecondaryButtonTextSpanish(arr.getJSONObject(i).getString("textoEspanholBotaoSecundarioAcaoPromocional"));
				}
				
				item.setExpirationDays(arr.getJSONObject(i).getInt("tempoExpiracaoAcaoPromocionalDias"));
				// Every parsed item starts as not displayed.
				item.setDisplayed(false);
				
				if(arr.getJSONObject(i).getString("idAreaAppAcaoPromocional").toLowerCase().equals("null")){
					item.setAppAreaId(0);
		        }
				else{
					item.setAppAreaId(arr.getJSONObject(i).getInt("idAreaAppAcaoPromocional"));
				}
				
				if(arr.getJSONObject(i).getString("idAreaAppLocalizacaoAcaoPromocional").toLowerCase().equals("null")){
					item.setAppAreaLocationId(0);
		        }
				else{
					item.setAppAreaLocationId(arr.getJSONObject(i).getInt("idAreaAppLocalizacaoAcaoPromocional"));
				}
				
				// Absent reference codes become -1, unlike the id fields, which default to 0.
				if(arr.getJSONObject(i).getString("codigoReferenciaLocalizacaoAreaApp").toLowerCase().equals("null")){
					item.setLocationReferenceCode(-1);
		        }
				else{
					item.setLocationReferenceCode(arr.getJSONObject(i).getInt("codigoReferenciaLocalizacaoAreaApp"));
				}
				
				if(arr.getJSONObject(i).getString("codigoReferenciaAreaInternaApp").toLowerCase().equals("null")){
					item.setInternalAreaReferenceCode(-1);
		        }
				else{
					item.setInternalAreaReferenceCode(arr.getJSONObject(i).getInt("codigoReferenciaAreaInternaApp"));
				}
				
				if(arr.getJSONObject(i).getString("codigoReferenciaAreaInternaApp").toLowerCase().equals("null")){
					item.setInternalAreaReferenceCode(-1);
		        }
				else{
					item.setInternalAreaReferenceCode(arr.getJSONObject(i).getInt("codigoReferenciaAreaInternaApp"));
				}
				
				// This value drives the ascending sort in filterPromos.
				item.setOrder(arr.getJSONObject(i).getInt("ordem"));
				
				item.setPrimaryButtonExpirationTime(arr.getJSONObject(i).getInt("tempoExpiracaoBotaoPrincipalAcaoPromocional"));
						
				// A value above 0 removes the item from the top-level list in filterPromos.
				if(arr.getJSONObject(i).getString("idVinculoAcaoPromocional").toLowerCase().equals("null")){
					item.setLinkedPromoId(0);
		        }
				else{
					item.setLinkedPromoId(arr.getJSONObject(i).getLong("idVinculoAcaoPromocional"));
				}
				
				if(arr.getJSONObject(i).getString("idAcaoPromocionalPrincipal").toLowerCase().equals("null")){
					item.setMainActionId(0);
		        }
				else{
					item.setMainActionId(arr.getJSONObject(i).getLong("idAcaoPromocionalPrincipal"));
				}
				
				// Matched against first linked action ids when filterPromos re-adds actions.
				if(arr.getJSONObject(i).getString("idAcaoPromocionalVinculo").toLowerCase().equals("null")){
					item.setLinkedActionId(0);
		        }
				else{
					item.setLinkedActionId(arr.getJSONObject(i).getLong("idAcaoPromocionalVinculo"));
				}
				
				if(arr.getJSONObject(i).getString("idTipoVisualizacaoAcaoPromocional").toLowerCase().equals("null")){
					item.setVisualizationTypeId(0);
		        }
				else{
					item.setVisualizationTypeId(arr.getJSONObject(i).getInt("idTipoVisualizacaoAcaoPromocional"));
				}
				
				if(arr.getJSONObject(i).getString("execucaoObrigatoriaAcaoPromocional").toLowerCase().equals("null")){
					item.setMandatoryExecution(false);
		        }
				else{
					item.setMandatoryExecution(arr.getJSONObject(i).getBoolean("execucaoObrigatoriaAcaoPromocional"));
				}
				
				// Null means no version restriction, since filterPromos checks the version only
				// for non-empty values.
				if(arr.getJSONObject(i).getString("versaoAplicavelAcaoPromocional").toLowerCase().equals("null")){
					item.setApplicableVersion(null);
		        }
				else{
					item.setApplicableVersion(arr.getJSONObject(i).getString("versaoAplicavelAcaoPromocional"));
				}
				
				// Null is stored here, so the default order is kept as an Integer that may be
				// null, not an int.
				if(arr.getJSONObject(i).getString("ordemPadraoAcaoPromocional").toLowerCase().equals("null")){
					item.setDefaultOrder(null);
		        }
				else{
					item.setDefaultOrder(arr.getJSONObject(i).getInt("ordemPadraoAcaoPromocional"));
				}
				
				if(arr.getJSONObject(i).getString("visualizacaoUnicaAcaoPromocional").toLowerCase().equals("null")){
					item.setSingleView(false);
		        }
				else{
					item.setSingleView(arr.getJSONObject(i).getBoolean("visualizacaoUnicaAcaoPromocional"));
				}
				
				if(arr.getJSONObject(i).getString("idTipoAcaoPromocionalSecundario").toLowerCase().equals("null")){
					item.setSecondaryPromoActionTypeId(0);
		        }
				else{
					item.setSecondaryPromoActionTypeId(arr.getJSONObject(i).getInt("idTipoAcaoPromocionalSecundario"));
				}
		        
				// Every item from one call gets the same required flag.
				if(obrigatoria){
					item.setRequired(true);
				}
				else{
					item.setRequired(false);
				}
				
				// On devices below the version given by AndroidVersion.ANDROID_4_3, a promotional
				// action shows its backup image; the backup is null when absent, so those items
				// keep their main image.
				if (Build.VERSION.SDK_INT < AndroidVersion.ANDROID_4_3.getCode()) {
					if (item.getImageBackup() != null && item.isPromotionalAction()) {
						item.setImage(item.getImageBackup());
					}
				}
				contentItems.add(item);
	    	}
		} 
	    catch (JSONException e) {
	    	e.printStackTrace();
		}
	    
	    // The flag array is passed on as is, so position rules apply only when the caller supplied
	    // true.
	    return filterPromos(contentItems, context, hasPosition);
		
	}

	/**
	 * Maps a smaller set of content fields with no filtering, sorting or events. As in the method
	 * above, the first JSONException stops the loop and returns the items parsed so far.
	 */
	public List<ContentItem> parsePromos(JSONArray arr) {
		
	    List<ContentItem> contentItems = new ArrayList<ContentItem>();
	    int size = arr.length();
	    
	    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
	    
	    try {
			
	    	for (int i=0 ; i<size ; i++){
				
		        ContentItem item = new ContentItem();
		        item.setContentAppId(arr.getJSONObject(i).getLong("idConteudoApp"));
		        item.setContentId(arr.getJSONObject(i).getLong("idConteudo"));
		        item.setAppId(arr.getJSONObject(i).getInt("idApp"));
		        item.setAppVersion(arr.getJSONObject(i).getDouble("versaoApp"));
		        item.setLanguageId(arr.getJSONObject(i).getInt("idIdioma"));
		        item.setStoreLink(arr.getJSONObject(i).getString("linkLoja"));
		        item.setContentComponentId(arr.getJSONObject(i).getLong("idComponenteConteudo"));
		        
				if(!arr.getJSONObject(i).getString("dataPublicacao").toLowerCase().equals("null")){
			        try {
						item.setPublicationDate(sdf.parse(arr.getJSONObject(i).getString("dataPublicacao")));
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
				else{
					item.setPublicationDate(null);
				}
				
		        if(!arr.getJSONObject(i).getString("imagem").toLowerCase().equals("null")){
		        	item.setImage(arr.getJSONObject(i).getString("imagem"));
		        }
		        else{
		        	item.setImage(null);
		        }
		        
		        if(!arr.getJSONObject(i).getString("linkPortugues").toLowerCase().equals("null")){
		        	item.setLinkPortuguese(arr.getJSONObject(i).getString("linkPortugues"));
		        }
		        else{
		        	item.setLinkPortuguese("");
		        }
		        
		        if(!arr.getJSONObject(i).getString("linkAlemao").toLowerCase().equals("null")){
		        	item.setLinkGerman(arr.getJSONObject(i).getString("linkAlemao"));
		        }
		        else{
		        	item.setLinkGerman("");
		        }
		        
		        if(!arr.getJSONObject(i).getString("linkIngles").toLowerCase().equals("null")){
		        	item.setLinkEnglish(arr.getJSONObject(i).getString("linkIngles"));
		        }
		        else{
		        	item.setLinkEnglish("");
		        }
		        
		        if(!arr.getJSONObject(i).getString("linkEspanhol").toLowerCase().equals("null")){
		        	item.setLinkSpanish(arr.getJSONObject(i).getString("linkEspanhol"));
		        }
		        else{
		        	item.setLinkSpanish("");
		        }
		        
		        if(!arr.getJSONObject(i).getString("textoPortugues").toLowerCase().equals("null")){
		        	item.setTextPortuguese(arr.getJSONObject(i).getString("textoPortugues"));
		        }
		        else{
		        	item.setTextPortuguese("");
		        }
		        
		        if(!arr.getJSONObject(i).getString("textoAlemao").toLowerCase().equals("null")){
		        	item.setTextGerman(arr.getJSONObject(i).getString("textoAlemao"));
		        }
		        else{
		        	item.setTextGerman("");
		        }
		        
		        if(!arr.getJSONObject(i).getString("textoIngles").toLowerCase().equals("null")){
		        	item.setTextEnglish(arr.getJSONObject(i).getString("textoIngles"));
		        }
		        else{
		        	item.setTextEnglish("");
		        }
		        
		        if(!arr.getJSONObject(i).getString("textoEspanhol").toLowerCase().equals("null")){
		        	item.setTextSpanish(arr.getJSONObject(i).getString("textoEspanhol"));
		        }
		        else{
		        	item.setTextSpanish("");
		        }
		        
		        if(!arr.getJSONObject(i).getString("textoCopyright").toLowerCase().equals("null")){
		        	item.setCopyrightText(arr.getJSONObject(i).getString("textoCopyright"));
		        }
		        else{
		        	item.setCopyrightText("");
		        }
		        
		        if(!arr.getJSONObject(i).getString("linkCopyright").toLowerCase().equals("null")){
		        	item.setCopyrightLink(arr.getJSONObject(i).getString("linkCopyright"));
		        }
		        else{
		        	item.setCopyrightLink("");
		        }
		        
		        item.setDisplayed(false);
				
				contentItems.add(item);
		        
	    	}
		} 
	    catch (JSONException e) {
	    	e.printStackTrace();
		}
	    
	    return contentItems;
	}
	
	/**
	 * Appends to the caller's list and returns that same list, so existing entries stay in front.
	 * There is no "null" text check here: a JSON null arrives as the text "null". A failing item
	 * ends the loop, leaving the earlier ones added.
	 */
	public List<MaisAppDTO> parseMoreApps(JSONArray arr, List<MaisAppDTO> moreApps) {
		
	    int size = arr.length();
	        	    
	    try {
			
	    	for (int i=0 ; i<size ; i++){
				
	    		MaisAppDTO maisAppDTO = new MaisAppDTO();
	    		
	    		maisAppDTO.setIdApp(arr.getJSONObject(i).getInt("idApp"));
	    		maisAppDTO.setNome(arr.getJSONObject(i).getString("nome"));
	    		maisAppDTO.setIcone(arr.getJSONObject(i).getString("icone"));
	    		maisAppDTO.setDescricao1(arr.getJSONObject(i).getString("descricao1"));
	    		maisAppDTO.setDescricao2(arr.getJSONObject(i).getString("descricao2"));
	    		maisAppDTO.setLinkLoja(arr.getJSONObject(i).getString("linkLoja"));
	    		// Entries built here are always marked as non-native publicity.
	    		maisAppDTO.setPublicidadeNativa(false);
	    		maisAppDTO.setIconeBackup(arr.getJSONObject(i).getString("iconeBackup"));

				// Same version rule as for promo images: on older devices the backup icon replaces
				// the main one.
				if (Build.VERSION.SDK_INT < AndroidVersion.ANDROID_4_3.getCode()){
					if (maisAppDTO.getIconeBackup() != null){
						maisAppDTO.setIcone(maisAppDTO.getIconeBackup());
					}
				}

	    		moreApps.add(maisAppDTO);
		        
	    	}
		} 
	    catch (JSONException e) {
	    	e.printStackTrace();
		}
	    
	    return moreApps;
	}
}
