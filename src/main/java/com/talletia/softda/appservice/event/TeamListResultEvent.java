/*
 * Event value pairing a team count with a ProjectInfo, both given to the constructor and
 * replaceable through setters afterwards.
 */
package com.talletia.softda.appservice.event;

import cn.com.talletia.router.projects.data.ProjectInfo;

public class TeamListResultEvent
{
    int teamCount = 0;

    public int getTeamCount()
    {
        return teamCount;
    }

    public void setTeamCount(int teamCount)
    {
        this.teamCount = teamCount;
    }

    public ProjectInfo getProjectInfo() {
        return projectInfo;
    }

    public void setProjectInfo(ProjectInfo projectInfo) {
        this.projectInfo = projectInfo;
    }

    ProjectInfo projectInfo;
    public TeamListResultEvent(int teamCount, ProjectInfo projectInfo) {
        this.teamCount = teamCount;
        this.projectInfo = projectInfo;
    }

    @Override
    public String toString() {
        // Reports only teamCount; projectInfo is left out of the string.
        return "TeamListResultEvent{" +
                "teamCount=" + teamCount +
                '}';
    }
}
