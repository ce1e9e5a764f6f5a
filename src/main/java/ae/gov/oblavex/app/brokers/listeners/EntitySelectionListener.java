/*
 * Callbacks for choosing an area, broker, certificate, developer or project, clearing the
 * selection, changing the filter term, and asking for broker details or contact.
 */
package ae.gov.oblavex.app.brokers.listeners;

import ae.gov.oblavex.app.brokers.entity.AreaLookup;
import ae.gov.oblavex.app.brokers.entity.Broker;
import ae.gov.oblavex.app.brokers.entity.CertificateValidationInfo;
import ae.gov.oblavex.app.developers.lib.entity.Developer;
import ae.gov.oblavex.app.developers.lib.entity.Project;

public interface EntitySelectionListener {

	void clearSelection();

	void onAreaSelected(AreaLookup area);

	void onBrokerSelected(Broker broker);

	void onCertificateSelected(CertificateValidationInfo certificate);

	void onDeveloperSelected(Developer developer);

	void onProjectSelected(Project project);

	void onBrokerDetails(Broker broker);

	void onFilterChanged(String term);

	void onBrokerContact(Broker broker);
}
