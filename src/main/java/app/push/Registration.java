/*
 * Mutable record of a push registration: name, push channel, user id, expiration, a set of tags
 * and templates keyed by name. Tags and templates only grow through addTags and putTemplates, and
 * nothing here removes them. Two registrations are equal only when all six fields match, so it can
 * tell whether anything has changed.
 */
package app.push;

import com.microsoft.windowsazure.messaging.notificationhubs.InstallationTemplate;

import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class Registration {


    private String registrationName;
    private String pushChannel;
    private String userId;
    private Date expiration;

    /**
     * A HashSet, so adding a tag that is already present does nothing.
     */
    private Set<String> tags = new HashSet<>();
    /**
     * Keyed by template name; putting the same name again replaces the earlier template.
     */
    private Map<String, InstallationTemplate> templates = new HashMap<>();


    /**
     * Returns true only if at least one tag was new; adding ["a","a"] to an empty set stores one
     * tag and returns true.
     */
    public boolean addTags(Collection<? extends String> tags) {
        return this.tags.addAll(tags);
    }

    public String getPushChannel() {
        return pushChannel;
    }

    public void setPushChannel(String pushChannel) {
        this.pushChannel = pushChannel;
    }

    public void setRegistrationName(String registrationName) {
        this.registrationName = registrationName;
    }

    /**
     * Merges into the existing map instead of replacing it; for duplicate names, the incoming
     * template wins.
     */
    public void putTemplates(Map<String, InstallationTemplate> templates) {
        this.templates.putAll(templates);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing exact classes, rather than using instanceof, means a subclass instance is
        // never equal to a Registration.
        if (o == null || Registration.class != o.getClass()) return false;
        Registration that = (Registration) o;
        return Objects.equals(registrationName, that.registrationName) &&
                Objects.equals(tags, that.tags) &&
                Objects.equals(templates, that.templates) &&
                Objects.equals(pushChannel, that.pushChannel) &&
                Objects.equals(userId, that.userId) &&
                Objects.equals(expiration, that.expiration);
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public int hashCode() {
        // Hashes the same six fields that equals compares, so equal registrations have equal hash
        // codes.
        return Objects.hash(registrationName, tags, templates, pushChannel, userId, expiration);
    }
}
