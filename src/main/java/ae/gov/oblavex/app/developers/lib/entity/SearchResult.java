/*
 * Groups the three lists a search can return: developers, master developers and projects. Each
 * list is held as given and may be null when unset.
 */
package ae.gov.oblavex.app.developers.lib.entity;

import java.util.List;

public class SearchResult extends BaseEntity {
    private List<Developer> Developers;
    private List<MasterDeveloper> MasterDevelopers;
    /**
     * The projects list is stored by reference, so changes made through the getter affect this
     * result.
     */
    private List<Project> Projects;

    public List<Developer> getDevelopers() {
        return Developers;
    }

    public List<MasterDeveloper> getMasterDevelopers() {
        return MasterDevelopers;
    }

    public List<Project> getProjects() {
        return Projects;
    }

    public void setDevelopers(List<Developer> developers) {
        Developers = developers;
    }

    public void setMasterDevelopers(List<MasterDeveloper> masterDevelopers) {
        MasterDevelopers = masterDevelopers;
    }

    public void setProjects(List<Project> projects) {
        Projects = projects;
    }
}
