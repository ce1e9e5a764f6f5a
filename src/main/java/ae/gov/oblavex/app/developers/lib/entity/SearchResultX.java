/*
 * Holds a search result limited to developers and projects, with plain getters and setters for
 * each list.
 */
package ae.gov.oblavex.app.developers.lib.entity;

import java.util.List;

public class SearchResultX extends BaseEntity {
    private List<Developer> Developers;
    private List<Project> Projects;

    public List<Developer> getDevelopers() {
        return Developers;
    }

    public List<Project> getProjects() {
        return Projects;
    }

    public void setDevelopers(List<Developer> developers) {
        Developers = developers;
    }

    public void setProjects(List<Project> projects) {
        Projects = projects;
    }
}
